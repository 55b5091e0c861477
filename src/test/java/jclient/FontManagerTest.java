package jclient;

import static org.junit.Assert.assertEquals;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** C4: a font change reaches every registered listener, even after one of them fails. */
public class FontManagerTest {
    @Test
    public void fontChangeReachesEveryListener() {
        FontManager fonts = new ClientSession(null, null, null).getFontManager();
        List<Font> seen = new ArrayList<Font>();
        fonts.registerListener((font, small) -> { throw new IllegalStateException("broken listener"); });
        fonts.addListener((font, small) -> { seen.add(font); seen.add(small); });
        fonts.setFont(new Font("Serif", Font.PLAIN, 16));
        assertEquals(4, seen.size());
        assertEquals(12, seen.get(0).getSize());
        assertEquals("Serif", seen.get(2).getName());
        assertEquals(16, seen.get(2).getSize());
        assertEquals(15, seen.get(3).getSize());
    }
}
