/*
 * Shows the page at LanviLix_const.PRIVACY_POLICY in a WebView that is built in code, with no
 * layout resource, and fills the whole screen.
 */
package lanvilix.bhojpuri.stories;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class Privacy_Policy_activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(LanviLix_const.PRIVACY_POLICY);
    }
}
