package feature.bulletin;

/** A bulletin's text as an HTML page; text that already holds markup is kept as it is. */
public class BulletinHtml {
    public static String toHtml(String text) {
        if (text.indexOf('<') < 0) {
            text = text.replace("&", "&amp;").replace("\n", "<br>");
        }
        return "<html><body>" + text + "</body></html>";
    }
}
