// Stand-in for libGDX's Android backend fragment, which needs OpenGL ES (absent under
// Robolectric). initializeForView returns a plain SurfaceView and runs the listener's lifecycle
// (create, resize, render each frame, dispose) on gdx-backend-headless with a GL20 that does
// nothing, and internal files read from the app's assets. Nothing is drawn.
package com.badlogic.gdx.backends.android;

import android.content.res.AssetManager;
import android.view.SurfaceView;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public class AndroidFragmentApplication extends Fragment {
    public interface Callbacks {
        void exit();
    }

    private HeadlessApplication app;

    /**
     * The config is ignored here, whereas libGDX's backend reads it for the surface's colour depth
     * and the sensors it turns on.
     */
    public View initializeForView(ApplicationListener listener,
                                  AndroidApplicationConfiguration config) {
        SurfaceView view = new SurfaceView(requireActivity());
        AssetManager assets = requireActivity().getAssets();
        HeadlessFiles headlessFiles = new HeadlessFiles();
        Files files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(),
                new Class<?>[]{Files.class}, (proxy, method, args) ->
                        "internal".equals(method.getName())
                                ? new AssetHandle(assets, (String) args[0])
                                : method.invoke(headlessFiles, args));
        app = new HeadlessApplication(new ApplicationAdapter() {
            @Override
            public void create() {
                Gdx.gl = Gdx.gl20 = NO_GL;
                Gdx.files = files;
                listener.create();
                listener.resize(view.getWidth(), view.getHeight());
            }

            @Override
            public void render() {
                listener.render();
            }

            @Override
            public void dispose() {
                listener.dispose();
            }
        });
        // libGDX reports a resize when the GL surface changes size; here a layout change posts one
        // to the headless loop.
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) ->
                app.postRunnable(() -> listener.resize(r - l, b - t)));
        return view;
    }

    @Override
    public void onDestroyView() {
        if (app != null) {
            app.exit();
            app = null;
        }
        super.onDestroyView();
    }

    /** Every call succeeds: new names are counted up, shaders compile and link, the rest is 0. */
    private static int names;
    static final GL20 NO_GL = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(),
            new Class<?>[]{GL20.class}, (proxy, method, args) -> {
                String name = method.getName();
                Class<?> type = method.getReturnType();
                if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                    int pname = (Integer) args[1];
                    ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS
                            || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                }
                if (type == int.class) {
                    return name.startsWith("glGen") || name.startsWith("glCreate") ? ++names
                            : name.equals("glCheckFramebufferStatus")
                            ? GL20.GL_FRAMEBUFFER_COMPLETE : 0;
                }
                return type == boolean.class ? false : type == String.class ? "" : null;
            });

    /** An internal file read through the AssetManager, as the Android backend does. */
    static final class AssetHandle extends FileHandle {
        private final AssetManager assets;

        AssetHandle(AssetManager assets, String path) {
            super(path, Files.FileType.Internal);
            this.assets = assets;
        }

        @Override
        public InputStream read() {
            try {
                return assets.open(path());
            } catch (IOException e) {
                throw new GdxRuntimeException("File not found: " + path(), e);
            }
        }

        @Override
        public FileHandle child(String name) {
            return new AssetHandle(assets, new File(file, name).getPath());
        }

        @Override
        public FileHandle parent() {
            File parent = file.getParentFile();
            return new AssetHandle(assets, parent == null ? "" : parent.getPath());
        }
    }
}
