/*
 * Robolectric tests for the activity's configuration answers: ids from the manifest, channel and
 * buyer values read from the APK, config values and switches, scene messages sent to Unity, asset
 * reads, word filtering and debug log switches. Each test builds a fresh activity, drops the
 * cached DeviceIdentity so a new one is made, and drains Unity messages from setup; close() then
 * takes the activity through pause, stop and destroy. apk() and withSigningBlock() write small
 * zips into a temporary folder, optionally carrying an APK Signing Block with a channel, to feed
 * ApkChannelReader and DeviceIdentity.
 */
package com.daltetia;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.channel.apk.utils.ApkChannelReader;
import app.config.xml.XmlConfig;
import app.dialog.CenterDialog.DeviceIdentity;
import app.message.singleton.AssetBase;
import app.promo.dialog.ads.AppUtils;
import app.sdk.core.config.xml.ConfigLoader;
import game.core.common.ui.util.Logger2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<UnityGameActivity> controller;
    private UnityGameActivity game;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(UnityGameActivity.class).setup();
        game = controller.get();
        // Without this, a DeviceIdentity built in an earlier test would answer this one.
        AssetBase.SingletonRegistry.instances.remove(DeviceIdentity.class);
        // Discards messages sent during setup so each test compares only its own.
        UnityPlayer.takeMessages();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void idsAndChannelsComeFromTheManifestAndTheApk() throws IOException {
        assertEquals("105712345", game.getAppid());
        assertEquals("d34b2b669fc7ff0f", game.getAppKey());
        assertEquals("20451", game.getPrjid());
        assertEquals("L20451A", game.getLsn());
        assertEquals("vivo", game.getChannel());
        assertEquals(3, game.getMarketType());

        // Points the activity at a zip whose comment is "abc_123": the part before the underscore
        // is the buy channel, the part after it the user id.
        game.getApplicationInfo().sourceDir = apk("abc_123", null).getPath();
        assertEquals("abc", game.getBuyChannel());
        assertEquals("123", game.getBuyUserId());
    }

    @Test
    public void configValuesAndSwitchesAnswerWhatTheConfigHolds() {
        assertEquals("30", game.getConfigValue("ad_interval"));
        // A missing key or switch answers with an empty string, not null.
        assertEquals("", game.getConfigValue("no_such_key"));
        assertEquals("100", game.getConfigVigameValue("daily_reward"));
        assertEquals("1", game.getCustomSwitch("new_user_gift"));
        assertEquals("", game.getCustomSwitch("no_such_switch"));
        assertEquals("0", game.getRedPacketSwitch());
        // The native config stays off without the game's native library.
        assertEquals("", game.nativeGetConfigString());
    }

    @Test
    public void theGameIsAskedForItsSceneAndEachScenesNodeInfo() {
        // Activities of other tests may still hear the events too, so the messages are compared as sets.
        game.initGameConfig(3000);
        // initGameConfig sends two Unity messages; sets ignore their order and duplicates.
        assertEquals(new HashSet<>(Arrays.asList("StringDecoder_203.StringDecoder2_197(1)", "StringDecoder_47.StringDecoder_72()")), new HashSet<>(UnityPlayer.takeMessages()));

        game.setSceneName("Shop");
        assertEquals(Collections.singleton("StringDecoder_31.StringDecoder2_121()"), new HashSet<>(UnityPlayer.takeMessages()));
        // Node info is kept per scene: Map has none, so it reads ""; returning to Shop brings back
        // "buy_button".
        game.setNodeInfo("buy_button");
        assertEquals("buy_button", game.getAutoNodeInfo());
        game.setSceneName("Map");
        assertEquals("", game.getAutoNodeInfo());
        // Drains the message sent when Map was set.
        UnityPlayer.takeMessages();
        game.setSceneName("Shop");
        assertEquals("buy_button", game.getAutoNodeInfo());
        // Returning to a scene set before sends no new message.
        assertTrue(UnityPlayer.takeMessages().isEmpty());
    }

    @Test
    public void anAssetsFileIsReadWhole() {
        // The file is returned whole, trailing newline included; a missing file gives "".
        assertEquals("fool\nidiot\nscam\n", game.getAssetsFileData("keyword_filter.txt"));
        assertEquals("", game.getAssetsFileData("no_such_file.txt"));
    }

    @Test
    public void theWordFilterMasksListedWords() {
        // openDB must run before wordFilter; each listed word becomes asterisks of its own length,
        // so "idiot" becomes five and "fool" four.
        game.openDB();
        assertEquals("you ****, a **** of an *****", game.wordFilter("you fool, a scam of an idiot"));
        assertEquals("a friendly word", game.wordFilter("a friendly word"));
        // Null input gives an empty string.
        assertEquals("", game.wordFilter(null));
    }

    @Test
    public void theLogSwitchTurnsDebugLogsOffAndOn() {
        // Only the message logged after the flag is back on is written, at DEBUG, under the tag
        // prefixed with "StringDecoder2_160"; setDebug switches the same way.
        game.setLogFlag(false);
        Logger2.logDebug("cfg", "hidden");
        game.setLogFlag(true);
        Logger2.logDebug("cfg", "shown");
        assertEquals(1, ShadowLog.getLogsForTag("StringDecoder2_160cfg").size());
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("StringDecoder2_160cfg").get(0).type);

        game.setDebug(false);
        Logger2.logDebug("dbg", "hidden");
        game.setDebug(true);
        Logger2.logDebug("dbg", "shown");
        assertEquals(1, ShadowLog.getLogsForTag("StringDecoder2_160dbg").size());
    }

    /** The channel rules: the signing block before the comment, a numeric suffix cut off, long values refused, no APK read as none. */
    @Test
    public void theApkChannelRules() throws IOException {
        File both = apk("zip_9", "blk_42");
        // The signing block gives the user segment and the zip comment the campaign; a zip with
        // neither gives null for both.
        assertEquals("blk_42", ApkChannelReader.setUserSegment(both));
        assertEquals("zip_9", ApkChannelReader.setCampaign(both));
        File plain = apk(null, null);
        assertNull(ApkChannelReader.setUserSegment(plain));
        assertNull(ApkChannelReader.setCampaign(plain));

        // readChannelFile prefers the block value and cuts the numeric suffix: "blk_42" gives
        // "blk", while "a_b" is kept because "b" is not numeric.
        assertEquals("blk", new DeviceIdentity().readChannelFile(both));
        assertEquals("a_b", new DeviceIdentity().readChannelFile(apk("a_b", null)));
        // Values over the length limit and files that do not exist give an empty string.
        assertEquals("", new DeviceIdentity().readChannelFile(apk("toolong_1234", null)));
        assertEquals("", new DeviceIdentity().readChannelFile(new File(folder.getRoot(), "absent.apk")));
    }

    /** The parsers that the answers rest on: a missing file, a missing key and a malformed text read as no config, and an absent flag as off. */
    @Test
    public void configParsersReadBadInputAsNone() {
        // An unclosed object and a config whose listed arrays hold only empty objects both parse
        // to null; with no file in the files dir the reader returns null.
        assertNull(ConfigLoader.fromJson("{"));
        assertNull(ConfigLoader.fromJson("{\"StringCodec_135\": [{}], \"StringCodec_41\": [{}]}"));
        assertNull(ConfigLoader.readFilesDirText(game));
        // A malformed XML text still yields a config object, which answers with the given default.
        assertEquals("d", XmlConfig.parse2("<config>").getString("x", "d"));
        // An absent flag reads as -1, and the audit switch is off.
        assertEquals(-1, AppUtils.getIntConfig("no_such_flag"));
        assertFalse(game.getAuditSwitch());
    }

    /** A zip with the given comment and, unless null, a signing block that holds the given channel. */
    private File apk(String comment, String blockChannel) throws IOException {
        File file = folder.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // One small stored entry is enough for a valid zip.
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
            if (comment != null) {
                zip.setComment(comment);
            }
        }
        return blockChannel == null ? file : withSigningBlock(file, blockChannel);
    }

    /** Puts an APK Signing Block with one channel pair just before the central directory. */
    private File withSigningBlock(File zip, String channel) throws IOException {
        byte[] data = Files.readAllBytes(zip.toPath());
        ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // The end-of-central-directory record is at least 22 bytes long, and a comment lengthens
        // it, so the search steps backwards until it finds the record's signature.
        int eocd = data.length - 22;
        while (in.getInt(eocd) != 0x06054b50) {
            eocd--;
        }
        // Offset 16 of that record holds where the central directory starts.
        int cd = in.getInt(eocd + 16);
        byte[] value = channel.getBytes(StandardCharsets.UTF_8);
        // One pair is an 8-byte length, a 4-byte id and the value: for "blk_42" that is 12 + 6 =
        // 18 bytes.
        int pairs = 12 + value.length;
        // Block = leading size (8) + pairs + trailing size (8) and 16-byte magic; for "blk_42", 8
        // + 18 + 24 = 50 bytes.
        ByteBuffer block = ByteBuffer.allocate(8 + pairs + 24).order(ByteOrder.LITTLE_ENDIAN);
        // Both size fields count the block without the leading size field (42 for "blk_42"); the
        // pair length counts id and value (10).
        block.putLong(pairs + 24).putLong(4 + value.length).putInt(ApkChannelReader.CHANNEL_BLOCK_ID).put(value);
        block.putLong(pairs + 24).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        File out = folder.newFile();
        try (RandomAccessFile file = new RandomAccessFile(out, "rw")) {
            // The block is spliced between the entries and the central directory.
            file.write(data, 0, cd);
            file.write(block.array());
            file.write(data, cd, data.length - cd);
            // The end record moved by the block's length; its central directory offset is
            // rewritten to cd plus that length so readers find the shifted directory.
            file.seek(eocd + block.capacity() + 16);
            file.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(cd + block.capacity()).array());
        }
        return out;
    }
}
