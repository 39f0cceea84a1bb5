/*
 * Tests the page service singleton, which keeps a zip of HTML pages and a manifest in external
 * storage, unpacks it and posts the pages as an event. It covers leaving out pages whose HTML is
 * absent and refusing a call while one runs. It covers posting the cache first and replacing it
 * only on a newer manifest timestamp. It also covers rejecting a zip whose entry path leaves the
 * pages folder.
 */
package nl.valsalin.strandapp.denhaag.service;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import nl.valsalin.strandapp.denhaag.RuleTestCase;
import nl.valsalin.strandapp.denhaag.event.AllPagesEvent;
import nl.valsalin.strandapp.denhaag.event.ApiRequestFailedEvent;
import nl.valsalin.strandapp.denhaag.model.Page;
import nl.valsalin.strandapp.denhaag.util.FileUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The timed services are instrumented so that their clock is the device's, which the test moves on. */
@Config(instrumentedPackages = {"nl.valsalin.strandapp.denhaag.service.LandmarkService",
        "nl.valsalin.strandapp.denhaag.service.PageService", "nl.valsalin.strandapp.denhaag.service.LocationMeasurementService"})
public class PageServiceTest extends RuleTestCase {

    @Test
    public void downloadedZipIsStoredUnzippedAndLoadedWithoutPagesLackingHtml() throws Exception {
        // With page 2's HTML removed from the served data, its manifest entry has no file, and the
        // loaded list must leave that page out.
        new File(data, "pages/2.html").delete();
        PageService.getInstance().fetchPages();
        until("the pages arrive", () -> last(AllPagesEvent.class) != null);

        // The zip itself stays on disk after unpacking.
        assertTrue(FileUtil.getExternalFile("pages.zip").isFile());
        List<Page> pages = last(AllPagesEvent.class).getPages();
        assertEquals("[About Kijkduin, Beach rules]", titles(pages));
        for (Page page : pages) {
            // Each page's filepath points at its unpacked copy, which must match the served file
            // when both are read as UTF-8.
            String html = new String(Files.readAllBytes(new File(page.getFilepath()).toPath()), "UTF-8");
            assertEquals(read("pages/" + page.getId() + ".html"), html);
        }
    }

    @Test
    public void cacheComesFirstAndIsReplacedOnlyWhenTheServerHasNewerPages() throws Exception {
        PageService service = PageService.getInstance();
        service.fetchPages();
        // The second call overlaps the first and gets a failed-request event instead of a second
        // download.
        service.fetchPages();
        assertEquals("a second call while the first runs is refused", 1, events(ApiRequestFailedEvent.class).size());
        until("the pages arrive", () -> last(AllPagesEvent.class) != null);
        device.settle();
        assertEquals(1, events(AllPagesEvent.class).size());

        // Raising the manifest timestamp and renaming one page gives a newer version that the
        // assertions can recognise.
        write("pages/manifest.json", read("pages/manifest.json").replace("1751367600", "1751370000").replace("Beach rules", "Beach rules 2025"));

        // Within a minute of the download only the cache is posted.
        service.fetchPages();
        // Within a minute the cached pages are posted at once, before any settling, and settling
        // adds nothing.
        assertEquals(2, events(AllPagesEvent.class).size());
        device.settle();
        assertEquals(2, events(AllPagesEvent.class).size());

        // A minute later the newer timestamp brings the new pages, after the cached ones.
        passSeconds(61);
        service.fetchPages();
        // Right after the call, the last event still holds the cached titles; the newer ones
        // follow asynchronously.
        assertEquals("[About Kijkduin, Beach rules, Swimming safely]", titles(last(AllPagesEvent.class).getPages()));
        until("the newer pages arrive", () -> last(AllPagesEvent.class).getTimestamp() == 1751370000L);
        assertEquals("[About Kijkduin, Beach rules 2025, Swimming safely]", titles(last(AllPagesEvent.class).getPages()));
        // Four events: the first download, the cache, the cache again, then the newer pages.
        assertEquals(4, events(AllPagesEvent.class).size());

        // The same timestamp again keeps the cache.
        passSeconds(61);
        service.fetchPages();
        device.settle();
        device.settle();
        // An unchanged timestamp yields only the cached event and posts no further failure.
        assertEquals(5, events(AllPagesEvent.class).size());
        assertEquals(1, events(ApiRequestFailedEvent.class).size());
    }

    @Test
    public void zipWithAnEntryOutsideItsFolderFailsAndIsDropped() throws Exception {
        // A stored zip whose entry climbs out of the pages folder is refused.
        File zip = FileUtil.getExternalFile("pages.zip");
        // This is the place where the ../ entry would end up, next to the stored zip.
        File outside = new File(zip.getParentFile(), "evil.html");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("manifest.json"));
            out.write(read("pages/manifest.json").getBytes("UTF-8"));
            // The entry name climbs one folder above the folder the pages unpack into.
            out.putNextEntry(new ZipEntry("../evil.html"));
            out.write("<p>evil</p>".getBytes("UTF-8"));
        }
        PageService.getInstance().fetchPages();
        until("the unzip fails", () -> !events(ApiRequestFailedEvent.class).isEmpty());
        assertFalse(outside.exists());
        // A failed unzip also deletes the stored zip.
        assertFalse(zip.exists());
    }

    private static String titles(List<Page> pages) {
        List<String> titles = new ArrayList<>();
        for (Page page : pages) {
            titles.add(page.getTitle());
        }
        return titles.toString();
    }
}
