/*
 * Sets up a GL surface whose client version and buffer sizes come from the engine's presets. The
 * Java renderer draws nothing and only forwards surface sizes.
 */
package net.melderix.sdr.app;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's surface. The EGL context and config follow the engine's renderer presets, and each
 * size change is reported to the engine.
 */
public class SdrView extends GLSurfaceView {
	
	public SdrView(Context context) {
		super(context);
		
		// A preset type of 2 or higher selects OpenGL ES 2, and anything lower selects ES 1.
		setEGLContextClientVersion(SdrRoot.rendererPresetRendererType() >= 2 ? 2 : 1);
		// Each of red, green, blue and alpha gets 8 bits. A 16-bit depth buffer and an 8-bit
		// stencil buffer are added only when the presets ask for them.
		setEGLConfigChooser(8, 8, 8, 8, SdrRoot.rendererPresetDepthBuffer() ? 16 : 0, SdrRoot.rendererPresetStencilBuffer() ? 8 : 0);
		setRenderer(new Renderer() {
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			}
			
			public void onSurfaceChanged(GL10 gl, int width, int height) {
				SdrRoot.notifyScreenResized(width, height);
			}
			
			public void onDrawFrame(GL10 gl) {
			}
		});
	}
}
