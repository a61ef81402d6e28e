package com.cyvolia.app.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SizeFormatterTest {

    @Test
    public void sizesMoveUpAUnitPast900() {
        assertEquals("0 B", SizeFormatter.formatSizeWithUnitSuffix(0));
        assertEquals("1.5 KB", SizeFormatter.formatSizeWithUnitSuffix(1536));
        assertEquals("0.93KB", SizeFormatter.formatSize(950));
        assertEquals("1.00GB", SizeFormatter.formatSize(1024L * 1024 * 1024));
    }
}
