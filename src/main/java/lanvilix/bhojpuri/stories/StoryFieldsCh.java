/*
 * Carries a heading, an id and a text as strings. It has the same shape as StoryFields but is a
 * separate type, so neither can be passed where the other is expected.
 */
package lanvilix.bhojpuri.stories;

public class StoryFieldsCh {
    String s_head;
    String s_id;
    String s_text;

    public StoryFieldsCh() {
    }

    public StoryFieldsCh(String s_head, String s_id, String s_text) {
        this.s_head = s_head;
        this.s_id = s_id;
        this.s_text = s_text;
    }

    public String getS_head() {
        return s_head;
    }

    public void setS_head(String s_head) {
        this.s_head = s_head;
    }

    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public String getS_text() {
        return s_text;
    }

    public void setS_text(String s_text) {
        this.s_text = s_text;
    }

}
