/*
 * Checks rules that sit across the app's helpers. These include how often the full-screen ad
 * shows, sharing of one GIF stream in AnimateViewModel, GifMaker's steps and output, colour hex
 * strings, BitmapHelper's letterboxing and size budget, and the toolbar spinner's callbacks. It
 * also checks how BillingUtils decides premium from Amazon receipts and Play purchases.
 */
package com.garratia.drawnanimate;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.amazon.device.iap.internal.model.ReceiptBuilder;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.Receipt;
import com.garratia.drawnanimate.activity.DrawActivity;
import com.garratia.drawnanimate.model.Line;
import com.garratia.drawnanimate.model.Point;
import com.garratia.drawnanimate.model.Project;
import com.garratia.drawnanimate.utils.BillingUtils;
import com.garratia.drawnanimate.utils.GifMaker;
import com.garratia.drawnanimate.utils.Utils;
import com.garratia.drawnanimate.view_model.AnimateViewModel;
import com.garratia.drawnanimate.widget.NoDefaultSpinner;
import com.garratia.drawnanimate.widget.Toolbar;
import com.garratia.drawnanimate.callbacks.OnItemEventListener;

import io.reactivex.Observable;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.solovyev.android.checkout.Purchase;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTest {

    private static long events(String name) {
        // Counts "Answers" log lines that end with name, which is how analytics events show up in
        // these tests.
        return ShadowLog.getLogsForTag("Answers").stream().filter(log -> log.msg.endsWith(name)).count();
    }

    @Test
    public void aFreeUserSeesTheFullscreenAdEveryThirdAnimation() {
        // A single pair gives a one-point line, so the slide is not empty.
        Project project = project("Ads", new float[][]{{0.1f, 0.1f}});
        DrawActivity draw = start(DrawActivity.class, projectIntent(DrawActivity.class, project));
        long[] shown = new long[6];
        for (int i = 0; i < 6; i++) {
            draw.findViewById(R.id.animate_btn).performClick();
            shown[i] = events("Animate Ad Shown");
        }
        // Counted after each of six taps: the ad shows on the third and sixth, giving 0, 0, 1, 1,
        // 1, 2.
        assertArrayEquals(new long[]{0, 0, 1, 1, 1, 2}, shown);
    }

    @Test
    public void aSecondGifRequestWhileOneIsMadeSharesItsStreamAndTheDoneModelEndsIt() {
        Project project = project("Gif", new float[][]{{0.1f, 0.1f, 0.5f, 0.5f}});
        AnimateViewModel model = new AnimateViewModel();
        Observable<ProgressModel<byte[]>> first = model.onCreateGIF(app(), project, 4, 40, 60);
        // A second call while the first is running returns the same Observable instance instead of
        // starting another.
        assertSame(first, model.onCreateGIF(app(), project, 4, 40, 60));
        assertTrue(model.isMakingGIF);
        idle();
        // Once idle() has run the work to its end, the flag is cleared.
        assertFalse(model.isMakingGIF);
    }

    @Test
    public void gifMakerReportsEachFrameThenOneDoneModelWithTheGif() {
        Project project = project("Steps", new float[][]{{0.1f, 0.1f}}, new float[][]{{0.5f, 0.5f}});
        // toList().blockingGet() collects every emission in order.
        List<ProgressModel<byte[]>> steps = GifMaker.make(app(), project, 4, 40, 60).toList().blockingGet();
        // Two slides give four steps: progress 1/3, 2/3 and 1, then one done model that holds the
        // bytes.
        assertEquals(4, steps.size());
        assertEquals(1 / 3f, steps.get(0).getProgress(), 0.001f);
        assertEquals(1f, steps.get(2).getProgress(), 0.001f);
        assertFalse(steps.get(2).isDone());
        byte[] gif = steps.get(3).getData();
        assertTrue(steps.get(3).isDone());
        // Checks the GIF89a header and the 0x3B trailer byte that closes a GIF file.
        assertEquals("GIF89a", new String(gif, 0, 6));
        assertEquals(0x3B, gif[gif.length - 1]);
    }

    @Test
    public void colourHexReadsBackAndAlphaScales() {
        int color = Color.argb(200, 10, 20, 30);
        // argb(200, 10, 20, 30) gives C8, 0A, 14, 1E, written as uppercase AARRGGBB.
        assertEquals("#C80A141E", Utils.getColorHex(color));
        assertEquals(color, Color.parseColor(Utils.getColorHex(color)));
        // 0.25 × 255 = 63.75, which rounds to 64 (0x40); truncating would give 0x3F.
        assertEquals("#400A141E", Utils.adjustAlpha("#FF0A141E", 0.25f));
        assertTrue(Utils.getAvailableMemory(app()) > 0);
    }

    @Test
    public void aSlideKeepsItsAspectCentredInABitmapOfAnotherShape() {
        Line line = new Line();
        line.setColor("#FFFF0000");
        line.setWidthPercent(0.1f);
        line.points.add(new Point(1, 1, 0.5f, 0.25f));
        // A budget of Long.MAX_VALUE means no downscaling. The 0.5 ratio puts a 50 × 100 drawing
        // in the 200 × 100 bitmap, and the point at (0.5, 0.25) of that drawing lands at (100,
        // 25).
        Bitmap bitmap = BitmapHelper.getBitmap(Long.MAX_VALUE, 0.5f, Collections.singletonList(line), 200, 100);
        // The 50 x 100 drawing sits at x 75 to 125, so its point is at (100, 25).
        assertEquals(Color.RED, bitmap.getPixel(100, 25));
        assertEquals(Color.WHITE, bitmap.getPixel(100, 75));
        // x = 70 is left of the drawing's edge at 75, in the white margin.
        assertEquals(Color.WHITE, bitmap.getPixel(70, 25));

        // With a budget of 20000, the bitmap comes back at 100 × 50, half of each side.
        Bitmap small = BitmapHelper.getBitmap(200 * 100, 0.5f, Collections.singletonList(line), 200, 100);
        assertEquals(100, small.getWidth());
        assertEquals(50, small.getHeight());
        // A zero budget gives null instead of a bitmap.
        assertEquals(null, BitmapHelper.getBitmap(0, 0.5f, Collections.singletonList(line), 200, 100));
    }

    @Test
    public void theMenuSpinnerReportsEveryPickOnceAndNoneWhenItemsAreSet() {
        Project project = project("Menu", new float[][]{{0.1f, 0.1f}});
        DrawActivity draw = start(DrawActivity.class, projectIntent(DrawActivity.class, project));
        Toolbar toolbar = draw.findViewById(R.id.toolbar);
        List<String> picks = new ArrayList<>();
        toolbar.setSpinnerOnItemClickListener(new OnItemEventListener<String>() {
            @Override
            public void onItemClick(String item) {
                picks.add(item);
            }

            @Override
            public boolean onItemLongClick(String item) {
                return false;
            }
        });
        // Setting the items must not call the listener; only the two selections below are
        // recorded.
        toolbar.setSpinnerItems(new String[]{"One", "Two"});
        NoDefaultSpinner spinner = draw.findViewById(R.id.spinner);
        spinner.setSelection(1);
        // Selecting the same position again is still reported, giving "Two" twice.
        spinner.setSelection(1);
        assertEquals(Arrays.asList("Two", "Two"), picks);
    }

    @Test
    public void onlyAPurchasedPremiumReceiptOrPurchaseMakesTheUserPremium() throws Exception {
        String premium = app().getString(R.string.iap_premium_v1);
        Receipt cancelled = new ReceiptBuilder().setReceiptId("1").setSku(premium).setProductType(ProductType.ENTITLED)
                .setPurchaseDate(new Date()).setCancelDate(new Date()).build();
        // A premium receipt with a cancel date does not count.
        assertFalse(BillingUtils.handleProducts(app(), Collections.singletonList(cancelled)));
        assertFalse(BillingUtils.handlePurchase(app(), purchase("other_sku", 0)));
        // In Play's purchase data, purchaseState 0 means purchased. Both the wrong SKU and the
        // premium SKU in state 1 are refused.
        assertFalse(BillingUtils.handlePurchase(app(), purchase(premium, 1)));
        assertFalse(BillingUtils.isPremium(app()));

        Receipt bought = new ReceiptBuilder().setReceiptId("2").setSku(premium).setProductType(ProductType.ENTITLED)
                .setPurchaseDate(new Date()).build();
        // One valid receipt is enough, even after a cancelled one in the same list.
        assertTrue(BillingUtils.handleProducts(app(), Arrays.asList(cancelled, bought)));
        assertTrue(BillingUtils.isPremium(app()));
    }

    private static Purchase purchase(String sku, int state) throws Exception {
        // Purchase's (String, String) constructor is not public, so reflection builds one from a
        // JSON body and an empty second argument.
        Constructor<Purchase> constructor = Purchase.class.getDeclaredConstructor(String.class, String.class);
        constructor.setAccessible(true);
        return constructor.newInstance("{\"productId\":\"" + sku + "\",\"purchaseState\":" + state
                + ",\"orderId\":\"o\",\"packageName\":\"p\",\"purchaseTime\":1,\"purchaseToken\":\"t\"}", "");
    }
}
