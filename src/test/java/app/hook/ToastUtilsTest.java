/*
 * Checks that ToastUtils reads strings and colors from the app's resources and shows a toast with
 * the given text and duration, as recorded by Robolectric's toast shadow.
 */
package app.hook;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.Toast;

import com.pdxgame.cutedog.money.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void readsTheAppsResourcesAndShowsToast() {
        assertEquals("Cute Dog", ToastUtils.getString2(R.string.app_name));
        assertEquals(Color.WHITE, ToastUtils.getColor2(android.R.color.white));
        // LENGTH_LONG is used so that the duration check proves the argument is passed through.
        ToastUtils.showToast("hello", Toast.LENGTH_LONG);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
