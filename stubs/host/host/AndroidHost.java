package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.Mp3File;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import music.fusionmusicplayer.proaudio.mp3playerpro.server.serverApis;
import music.fusionmusicplayer.proaudio.mp3playerpro.songPlayer;

/**
 * Stand-in for the parts of the Android device and system that Robolectric leaves out, for the
 * tests and the start run: the media store (MediaStoreProvider), the system starting, binding and
 * stopping the app's services, the media player's file lengths and its prepared event after a
 * synchronous prepare, and MediaMetadataRetriever reading a file's length. Songs are small real
 * MP3 files with ID3 tags.
 */
public class AndroidHost {

    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static Application app;

    /**
     * Starts the stand-in server on stubs/host/data and points the app's server settings at it.
     */
    public static FileServer serve() throws Exception {
        FileServer server = new FileServer(new File("stubs/host/data"));
        serverApis.API_BASE_PATH = server.base;
        serverApis.API_SOUNDCLOUD_ACTIVATION = server.base + "inactive.xml";
        serverApis.API_PRIVATE_AD = server.base + "privateads.xml";
        serverApis.API_SOUNDCLOUD_TRACKS = server.base + "tracks";
        return server;
    }

    /**
     * Call before the app's first activity starts: songPlayer is created so the activity's bind
     * reaches it.
     */
    public static void install(Application application) {
        app = application;
        services.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.setMediaInfoProvider(AndroidHost::mediaInfo);
        // A device delivers the prepared event of a synchronous prepare (MediaPlayer.create)
        // through the looper, to the listener set by then.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> new Handler(Looper.getMainLooper()).post(() -> {
            if (shadow.getState() == ShadowMediaPlayer.State.PREPARED && shadow.getOnPreparedListener() != null) {
                shadow.invokePreparedListener();
            }
        }));
        Intent playIntent = new Intent(app, songPlayer.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(playIntent,
                new ComponentName(app, songPlayer.class), controller(playIntent).get().onBind(playIntent));
    }

    private static ServiceController<? extends Service> controller(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            try {
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
            services.put(name, controller);
        }
        return controller;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> controller = services.get(type.getName());
        return controller == null ? null : (T) controller.get();
    }

    /**
     * Delivers the services started and stopped since the last call, and ends those that stopped
     * themselves.
     */
    public static void pumpServices() {
        ShadowApplication shadowApp = shadowOf(app);
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            controller(intent).startCommand(0, 0);
        }
        while ((intent = shadowApp.getNextStoppedService()) != null) {
            ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
            if (controller != null) {
                controller.destroy();
            }
        }
        services.values().removeIf(controller -> {
            boolean stopped = shadowOf(controller.get()).isStoppedBySelf();
            if (stopped) {
                controller.destroy();
            }
            return stopped;
        });
    }

    /**
     * Ends every running service, as the system does when the app's process goes.
     */
    public static void shutdown() {
        services.values().forEach(ServiceController::destroy);
        services.clear();
    }

    /**
     * Runs the main looper and the services until done is true, waiting for background threads
     * (server requests, image loads) while the device clock moves on with real time; false after
     * 10 s.
     */
    public static boolean waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            pumpServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * An MP3 file of about 2.6 s in the device's Music folder with these tags, and its media row
     * with storedDuration (0 makes the app read the length from the file).
     */
    public static Uri addSong(String title, String artist, String album, int storedDuration) throws Exception {
        return addSong(new File(Environment.getExternalStorageDirectory(), "Music/" + title + ".mp3"), title, artist, album, storedDuration);
    }

    public static Uri addSong(File file, String title, String artist, String album, int storedDuration) throws Exception {
        writeMp3(file, title, artist, album);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, file.getPath());
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.DURATION, storedDuration);
        return app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 100 MPEG-1 layer III frames (128 kbit/s, 44.1 kHz) of silence with an ID3v2 tag.
     */
    public static File writeMp3(File file, String title, String artist, String album) throws Exception {
        file.getParentFile().mkdirs();
        File raw = new File(file.getPath() + ".raw");
        try (FileOutputStream out = new FileOutputStream(raw)) {
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) 0xFB;
            frame[2] = (byte) 0x90;
            frame[3] = (byte) 0x44;
            for (int i = 0; i < 100; i++) {
                out.write(frame);
            }
        }
        Mp3File mp3 = new Mp3File(raw.getPath());
        ID3v24Tag tag = new ID3v24Tag();
        tag.setTitle(title);
        tag.setArtist(artist);
        tag.setAlbum(album);
        mp3.setId3v2Tag(tag);
        mp3.save(file.getPath());
        raw.delete();
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(mp3.getLengthInMilliseconds()));
        return file;
    }

    /**
     * The length of the MP3 file or stream the player is given.
     */
    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        String location = ReflectionHelpers.getField(source, "dataSource");
        int duration = 1000;
        try {
            File file;
            if (location.startsWith("http")) {
                file = File.createTempFile("stream", ".mp3");
                try (InputStream in = new URL(location).openStream()) {
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            } else {
                file = new File(Uri.parse(location).getPath());
            }
            duration = (int) new Mp3File(file.getPath()).getLengthInMilliseconds();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ShadowMediaPlayer.MediaInfo(duration, 0);
    }
}
