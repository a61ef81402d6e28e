package android.support.g.e.a;

import java.util.List;

/**
 * The app's ad placement record: the ordered ad names of a placement. This build holds no
 * placement lists, so AdLoader falls back to the names its callback gives.
 */
public class a_2 {
    private static final a_2 instance = new a_2();

    public static a_2 a() {
        return instance;
    }

    public List<String> a(String placement, boolean refresh) {
        return null;
    }
}
