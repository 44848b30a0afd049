/*
 * Drives CaptureActivity by handing its camera a preview frame made here, so no real camera is
 * needed. scan starts the screen with the caller's name in "FROM", sets the preview size, and
 * feeds it the NV21 frame that frame draws from a QR code or barcode. Each test then follows where
 * the decoded text goes: the fast-pay result, the product page, a result sent back to the caller,
 * or the barcode product list. Shopping.leave runs before and after each test.
 */
package com.altafen.app2.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.DemoLogin;
import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.activity.cart.Shopping;
import com.altafen.app2.activity.product.ProductActivity;
import com.altafen.app2.activity.product.ProductListActivity;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.google.gson.JsonElement;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The scan screen: the camera's preview frame with a QR code or a product's barcode, decoded and handed on as its caller expects. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

    /**
     * The preview size given to the camera; frame builds its buffer for exactly this size.
     */
    private static final int WIDTH = 320;
    private static final int HEIGHT = 240;

    @Before
    public void start() throws InterruptedException {
        Shopping.leave();
    }

    @After
    public void leave() throws InterruptedException {
        Shopping.leave();
    }

    /** The scan screen as its caller opens it ("FROM"), once the camera has given a frame showing the text's QR code. */
    private static CaptureActivity scan(String from, String text) throws Exception {
        return scan(from, BarcodeFormat.QR_CODE, text);
    }

    /** The same, with the text in this kind of code. */
    private static CaptureActivity scan(String from, BarcodeFormat format, String text) throws Exception {
        // "FROM" names the calling screen, and the tests show the same text is handled differently
        // for UnionHomeActivity and HomeActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).putExtra("FROM", from);
        // setup runs create, start and resume, so the camera is open before it is read below.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        Screens.draw(capture, "capture");
        // The activity's own camera, taken from its private field so the test can feed it frames.
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        Camera.Parameters parameters = camera.getParameters();
        // Sets the preview to 320×240 so the frame's byte length matches what the decoder expects.
        parameters.setPreviewSize(WIDTH, HEIGHT);
        camera.setParameters(parameters);
        // Delivers the frame through the preview callback, as if the camera had captured it.
        shadowOf(camera).invokePreviewCallback(frame(format, text));
        return capture;
    }

    /** A preview frame (NV21: the luminance plane, then the colour plane) of the text's code on white. */
    private static byte[] frame(BarcodeFormat format, String text) throws WriterException {
        // The code is drawn in a 240×240 square, the frame's height, so it fits whole in the left
        // part of the frame.
        BitMatrix code = new MultiFormatWriter().encode(text, format, HEIGHT, HEIGHT);
        // NV21 is a full luminance plane plus a half-size chroma plane: 320×240 = 76800, plus
        // 38400, gives 115200 bytes.
        byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
        // 128 is neutral chroma, so the picture has no colour; the luminance bytes are overwritten
        // below.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                // A set module becomes black (0) and anything else white (255); columns from 240
                // on lie outside the code and stay white.
                nv21[y * WIDTH + x] = x < HEIGHT && code.get(x, y) ? 0 : (byte) 255;
            }
        }
        return nv21;
    }

    @Test
    public void aTillsCodeScannedFromTheStoreHomeShowsItsOrderToPay() throws Exception {
        DemoLogin.logIn();
        // From the store home the text is treated as a till's order number: the scan screen closes
        // and the fast-pay result screen opens.
        CaptureActivity capture = scan("UnionHomeActivity", "880001");
        assertTrue(capture.isFinishing());
        FastPayScanResultActivity result = Shopping.next(capture, FastPayScanResultActivity.class);
        // The order ID view is filled in asynchronously, so the test waits until it shows
        // "880001".
        Screens.waitFor(() -> result.findViewById(R.id.capture_fastpay_order_orderid) != null
                && "880001".equals(((TextView) result.findViewById(R.id.capture_fastpay_order_orderid)).getText().toString())
                ? result : null);
        Screens.draw(result, "capture-fastpay-scan-result");
        // The order the server stored for 880001 belongs to customer 1001, the signed-in one.
        for (JsonElement order : ShopServerFixture.section("cart").getAsJsonObject().getAsJsonArray("fastPayOrders")) {
            if (order.getAsJsonObject().get("ErpSysNo").getAsInt() == 880001) {
                assertEquals(1001, order.getAsJsonObject().get("CustomerSysNo").getAsInt());
            }
        }
    }

    @Test
    public void aProductCodeOpensTheProductAndAnotherTextIsAskedForAgain() throws Exception {
        // From home, a product code opens the product page with the code in "product_code" and
        // sets RESULT_CODE_CAPTURE.
        CaptureActivity capture = scan("HomeActivity", "11-101-001");
        Intent product = shadowOf(capture).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("11-101-001", product.getStringExtra("product_code"));
        assertEquals(CaptureActivity.RESULT_CODE_CAPTURE, shadowOf(capture).getResultCode());

        // Home opens the scan screen again for a result of 12.
        CaptureActivity again = scan("HomeActivity", "not a product: http://example.com/?a=1");
        // Text that is no product code closes the screen, returns 12 in "CAPTURE_RESULT_DATA" and
        // shows the invalid-code toast.
        assertTrue(again.isFinishing());
        assertEquals(CaptureActivity.RESULT_CODE_CAPTURE, shadowOf(again).getResultCode());
        assertEquals(12, shadowOf(again).getResultIntent().getIntExtra("CAPTURE_RESULT_DATA", 0));
        assertEquals(again.getString(R.string.capture_invalid_code), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProductsBarcodeScannedFromHomeListsThatProductAndAnUnknownOneTheEmptyResult() throws Exception {
        // An EAN-13 barcode opens the product list for that barcode rather than a product page.
        CaptureActivity capture = scan("HomeActivity", BarcodeFormat.EAN_13, "6901010020016");
        assertEquals(CaptureActivity.RESULT_CODE_CAPTURE, shadowOf(capture).getResultCode());
        ProductListActivity list = Shopping.next(capture, ProductListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.product_list_listview);
        // The adapter fills in asynchronously; the wait ends once its first row is a
        // ProductDetailsInfo.
        ProductDetailsInfo found = Screens.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0
                && rows.getAdapter().getItem(0) instanceof ProductDetailsInfo ? (ProductDetailsInfo) rows.getAdapter().getItem(0) : null);
        assertEquals("11-102-001", found.getCode());
        assertEquals(1, ((ProductListActivity.MyProductListAdapter) rows.getAdapter()).getList().size());
        Screens.draw(list, "capture-barcode-list");

        // A barcode that matches no product gives the list's empty view with the barcode
        // empty-result title.
        ProductListActivity none = Shopping.next(scan("HomeActivity", BarcodeFormat.EAN_13, "6901010099999"), ProductListActivity.class);
        Screens.waitFor(() -> none.findViewById(R.id.product_list_empty_view).getVisibility() == View.VISIBLE ? none : null);
        assertEquals(none.getString(R.string.product_list_search_barcode_empty_result),
                ((TextView) none.findViewById(R.id.product_list_empty_view_title)).getText().toString());
    }
}
