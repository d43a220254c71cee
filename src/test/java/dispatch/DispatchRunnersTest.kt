/*
 * Checks that each runner in the dispatch package calls one handler on its target, chosen by an
 * integer selector, by reading the labels the target records in its handled list. Plain JUnit; no
 * Android runtime is needed.
 */
package dispatch

import com.inmobi.ads.AdMetaInfo
import com.inmobi.media.Q3_2
import com.inmobi.media.Q5_2
import com.inmobi.media.S5_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class DispatchRunnersTest {

    @Test
    fun adInfoRunnerPassesTheInfoToYOrB() {
        val target = S5_2()
        val info = AdMetaInfo()
        // Selector 0 records "y" and passes the info object through unchanged; selector 1 records
        // "B" and leaves null as the stored info.
        AdInfoRunner(target, info, 0).run()
        assertSame(info, target.adInfo)
        AdInfoRunner(target, null, 1).run()
        assertEquals(listOf("y", "B"), target.handled)
        assertEquals(null, target.adInfo)
    }

    @Test
    fun callbackRunnerRunsOneCallbackPerSelector() {
        val target = Q5_2()
        listOf(0, 1, 2, 3, -1).forEach { CallbackRunner(target, it).run() }
        // Selectors 0 to 3 map to b, e, c and d, and the unknown selector -1 falls through to the
        // same handler as 3.
        assertEquals(listOf("b", "e", "c", "d", "d"), target.handled)
    }

    @Test
    fun stateRunnerRunsOneHandlerPerSelector() {
        val target = S5_2()
        // Selectors 0, 1 and 2 map to x, A and z.
        listOf(0, 1, 2).forEach { StateRunner(target, it).run() }
        assertEquals(listOf("x", "A", "z"), target.handled)
    }

    @Test
    fun touchDispatcherForwardsEachTouchAndItsResult() {
        val target = Q3_2()
        // onTouch returns the target's consumeTouches value, which starts false, and still
        // forwards the touch.
        assertFalse(TouchDispatcher(target, 0).onTouch(null, null))
        target.consumeTouches = true
        listOf(1, 2, -4).forEach { assertTrue(TouchDispatcher(target, it).onTouch(null, null)) }
        // Selector 0 maps to a, 1 to c, 2 to b, and -4 to d.
        assertEquals(listOf("a", "c", "b", "d"), target.handled)
    }
}
