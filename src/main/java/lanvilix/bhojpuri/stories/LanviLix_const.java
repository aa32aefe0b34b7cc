/*
 * Holds app-wide settings: the HTML ads credit link shown on the exit screen, the StartApp app id,
 * the share and privacy addresses, and the flag that turns StartApp ads on.
 */
package lanvilix.bhojpuri.stories;

public class LanviLix_const {
    public static String SHARE_APP = "https://play.google.com/store/apps/developer?id=Example%20Studio&hl=en";
    public static String ADS_BY = "<a href='https://privacy.example/home'>Ads by Example Studio</a>";
    public static final String START_APP_ID="YOUR_STARTAPP_APP_ID";
    public static String PRIVACY_POLICY = "https://privacy.example/home";
    public static boolean isActive_adMob = true;


}
