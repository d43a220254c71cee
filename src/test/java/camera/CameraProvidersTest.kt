/*
 * Checks under Robolectric that the three provider classes build CameraX's Camera2
 * implementations: the use-case config factory, the device surface manager and the camera factory.
 * It also checks that asking for a camera id that is not present fails with
 * InitializationException.
 */
package camera

import android.os.Handler
import android.os.Looper
import androidx.camera.camera2.internal.Camera2CameraFactory
import androidx.camera.camera2.internal.Camera2DeviceSurfaceManager
import androidx.camera.camera2.internal.Camera2UseCaseConfigFactory
import androidx.camera.camera2.internal.compat.CameraManagerCompat
import androidx.camera.core.CameraSelector
import androidx.camera.core.InitializationException
import androidx.camera.core.impl.CameraThreadConfig
import androidx.camera.core.internal.StreamSpecsCalculator
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class CameraProvidersTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun providersBuildTheCamera2Classes() {
        assertTrue(Camera2ContextFactory().newInstance(app) is Camera2UseCaseConfigFactory)

        val cameraManager = CameraManagerCompat.from(app)
        // An empty set of available camera ids is accepted.
        assertTrue(Camera2ConfigFactory().newInstance(app, cameraManager, emptySet<String>()) is Camera2DeviceSurfaceManager)

        val threads = CameraThreadConfig.create(Executors.newSingleThreadExecutor(), Handler(Looper.getMainLooper()))
        val factory = Camera2FactoryProvider().newInstance(app, threads, CameraSelector.DEFAULT_BACK_CAMERA, 0L, null,
            StreamSpecsCalculator.NO_OP_STREAM_SPECS_CALCULATOR)
        // Only the type of the factory is checked, not the cameras it finds.
        assertTrue(factory is Camera2CameraFactory)
    }

    @Test(expected = InitializationException::class)
    fun anUnavailableCameraFailsAsAnInitializationError() {
        // Camera id "7" is expected not to be among the cameras the test environment reports, so
        // building the surface manager must throw.
        Camera2ConfigFactory().newInstance(app, CameraManagerCompat.from(app), setOf("7"))
    }
}
