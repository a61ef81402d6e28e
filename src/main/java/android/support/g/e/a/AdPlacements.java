package android.support.g.e.a;

import com.cyvolia.app.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

/**
 * The app's ad placement record: the ordered ad names of each placement, from the bundled
 * adplacement.txt asset (a JSON object of placement to name array). A placement that the asset does
 * not name gives null, so AdLoader falls back to the names its callback gives.
 */
public class AdPlacements {
    private static final AdPlacements instance = new AdPlacements();

    private JSONObject placements;

    public static AdPlacements getInstance() {
        return instance;
    }

    /** A new list each time, as AdLoader removes names from it. */
    public List<String> getAdNames(String placement, boolean refresh) throws IOException, JSONException {
        JSONArray names = load().optJSONArray(placement);
        if (names == null) {
            return null;
        }
        List<String> list = Collections.synchronizedList(new ArrayList<String>());
        for (int i = 0; i < names.length(); i++) {
            list.add(names.getString(i));
        }
        return list;
    }

    private synchronized JSONObject load() throws IOException, JSONException {
        if (placements == null) {
            try (InputStream in = MyApplication.getInstance().getAssets().open("adplacement.txt")) {
                placements = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            }
        }
        return placements;
    }
}
