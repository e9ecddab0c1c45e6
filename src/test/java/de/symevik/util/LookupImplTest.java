/*
 * Checks that the default lookup maps each helper interface to its implementation and hands out
 * one instance per interface, then uses each helper: translating a key, logging through the
 * de.pelbera logger, the settings directory, a serializer round trip and an icon for an unknown
 * name.
 */
package de.symevik.util;

import static org.junit.Assert.*;

import de.pelbera.resource.icons.IconHelperImpl;
import de.pelbera.resource.language.PELBERALanguageHelper;
import de.pelbera.util.DefaultLoggerImpl;
import de.pelbera.util.PELBERADirHelper;
import de.pelbera.util.PELBERASerializer;
import de.symevik.resource.IIconHelper;
import de.symevik.resource.L;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.Icon;

import org.junit.Test;

public class LookupImplTest {

    @Test
    public void servesTheDefaultClasses() throws Exception {
        Lookup lookup = Lookup.get();
        assertTrue(lookup instanceof LookupImpl);
        Object[][] expected = { { IIconHelper.class, IconHelperImpl.class },
                { ISerializer.class, PELBERASerializer.class },
                { ILogger.class, DefaultLoggerImpl.class },
                { ILanguageHelper.class, PELBERALanguageHelper.class },
                { IDirHelper.class, PELBERADirHelper.class } };
        for (Object[] e : expected) {
            Object o = lookup.getImplObject((Class<?>) e[0]);
            assertEquals(e[1], o.getClass());
            // A second lookup returns the same object, so each helper exists once.
            assertSame(o, lookup.getImplObject((Class<?>) e[0]));
        }

        // The key resolves to its readable text.
        assertEquals("Can't start Server", L.tr("Can't_start_Server"));

        final List<String> logged = new ArrayList<String>();
        // A handler on the de.pelbera logger sees what GLog writes; it collects only messages, so
        // the warning's exception does not appear.
        Logger.getLogger("de.pelbera").addHandler(new Handler() {
            public void publish(LogRecord r) {
                logged.add(r.getMessage());
            }
            public void flush() {
            }
            public void close() {
            }
        });
        GLog.log("a message");
        GLog.warn("a warning", new Exception());
        assertEquals("[a message, a warning]", logged.toString());

        File dir = ((IDirHelper) lookup.getImplObject(IDirHelper.class)).getDir();
        // The settings directory is .pelbera in the user's home, and it exists after the lookup.
        assertEquals(new File(System.getProperty("user.home"), ".pelbera"), dir);
        assertTrue(dir.isDirectory());

        ISerializer ser = (ISerializer) lookup.getImplObject(ISerializer.class);
        File f = new File(dir, "test.ser");
        // A copy is saved, so the loaded list is compared by content with the original.
        ser.save(new ArrayList<String>(logged), f);
        assertEquals(logged, ser.load(f));

        // Even an unknown icon name yields an icon, 16 by 16 pixels.
        Icon icon = ((IIconHelper) lookup.getImplObject(IIconHelper.class)).get("no-such-icon");
        assertEquals(16, icon.getIconWidth());
        assertEquals(16, icon.getIconHeight());
    }
}
