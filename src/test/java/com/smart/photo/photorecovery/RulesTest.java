/*
 * Tests the rules that MainActivity's results depend on: how Scanner.convertStorage formats byte
 * counts, which files Utils.isImageFile treats as pictures, and PrefManager's first-launch flag.
 * Each test calls the method directly and checks the returned value against expected outputs.
 */
package com.smart.photo.photorecovery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the jobs rest on: sizes as the scan shows them, what counts as a picture, and the
 * first-launch flag.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void convertStorageSwitchesUnitsAtTheirBoundariesAndDropsTheDecimalAboveOneHundred() {
        // 1023 B stays in bytes, and 1024 switches to "1.0 KB". KB and MB keep one decimal up to
        // 100 and drop it above, so 157286400 = 150 × 1048576 shows as "150 MB". GB keeps the
        // decimal even at 150.
        assertEquals("1023 B", Scanner.convertStorage(1023));
        assertEquals("1.0 KB", Scanner.convertStorage(1024));
        assertEquals("100.0 KB", Scanner.convertStorage(100 * 1024));
        assertEquals("101 KB", Scanner.convertStorage(101 * 1024));
        assertEquals("1.0 MB", Scanner.convertStorage(1024 * 1024));
        assertEquals("150 MB", Scanner.convertStorage(157286400));
        assertEquals("1.0 GB", Scanner.convertStorage(1073741824));
        assertEquals("150.0 GB", Scanner.convertStorage(150L * 1073741824));
    }

    @Test
    public void isImageFileGoesByExtensionInAnyCase() {
        assertTrue(Utils.isImageFile(new File("a.JPG")));
        assertTrue(Utils.isImageFile(new File("b.jpeg")));
        assertTrue(Utils.isImageFile(new File("c.Webp")));
        assertFalse(Utils.isImageFile(new File("notes.txt")));
        // A bare "jpg" has no dot before the extension, so it doesn't match ".jpg".
        assertFalse(Utils.isImageFile(new File("jpg")));
    }

    @Test
    public void firstLaunchFlagStaysTrueUntilSetFalse() {
        // A fresh application has no stored flag, so it reads true. New PrefManager instances then
        // see false, which shows the value lives in stored preferences and not in the object.
        assertTrue(new PrefManager(RuntimeEnvironment.getApplication()).isFirstTimeLaunch());
        new PrefManager(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        assertFalse(new PrefManager(RuntimeEnvironment.getApplication()).isFirstTimeLaunch());
    }
}
