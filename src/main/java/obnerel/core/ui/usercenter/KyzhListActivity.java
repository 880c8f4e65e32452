/*
 * Shared screen for the user-centre lists. A subclass passes a title and a query url. onCreate
 * inflates the list layout by name, sets the title and asks UserRequest.getList for the items,
 * which fill a two-line SimpleAdapter when code 1 comes back. Failures are toasted by Answer and
 * leave the list empty.
 */
package obnerel.core.ui.usercenter;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import obnerel.core.base.KyzhBaseActivity;
import obnerel.core.beans.Code;
import obnerel.core.http.request.UserRequest;
import obnerel.core.utils.CPResourceUtil;
import obnerel.core.weight.TitleView;

import java.util.ArrayList;
import java.util.Map;

/**
 * A user-centre screen: its title, and the current user's items from its query.
 */
public abstract class KyzhListActivity extends KyzhBaseActivity {
    private final String title;
    private final String url;

    /**
     * Android creates activities by reflection, so each subclass has a public no-argument
     * constructor that calls this one.
     */
    protected KyzhListActivity(String title, String url) {
        this.title = title;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because CPResourceUtil can resolve names only once
        // KyzhBaseActivity has initialised it.
        setContentView(CPResourceUtil.getLayoutId("htb_activity_list"));
        TitleView titleView = findViewById(CPResourceUtil.getId("titleView"));
        titleView.setText(title);
        final ListView listView = findViewById(CPResourceUtil.getId("listView"));
        UserRequest.getList(url, new UserRequest.Answer<ArrayList<Map<String, String>>>(this) {
            @Override
            public void success(Code<ArrayList<Map<String, String>>> code) {
                // Each map's title goes to text1 and its content to text2; any other keys in a map
                // are ignored.
                listView.setAdapter(new SimpleAdapter(KyzhListActivity.this, code.data,
                        android.R.layout.simple_list_item_2, new String[]{"title", "content"},
                        new int[]{android.R.id.text1, android.R.id.text2}));
            }
        });
    }
}
