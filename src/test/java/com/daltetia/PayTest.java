/*
 * Exercises in-app purchases through UnityGameActivity: the argument forms of orderPay, the
 * PayDialog that confirms a billing point, the fee and product queries, and the bookkeeping of
 * lost and unshipped orders. Before each test the game logs in, the login prompt is accepted and
 * earlier Unity messages are dropped. Each payment result then reaches Unity as one message
 * holding the pay id, the separator of its branch, the item name and the order number. The billing
 * SDK's static payResult decides the outcome, so tests that set it to paid depend on @After
 * putting PAY_UNPAID back.
 */
package com.daltetia;

import android.app.AlertDialog;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import sdk.client.widget.dialog.PayDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay and orders: the purchase dialog, then vivo's billing stand-in, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    // PayResultCallUnity's message, "payID, separator, msg, separator, order", has the
    // separator of the failed branch or of the cancelled one (stand-ins of hidden strings)
    private static final String FAILED = "StringDecoder2_235";
    private static final String CANCELLED = "StringDecoder2_185";

    private ActivityController<UnityGameActivity> controller;
    private UnityGameActivity game;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(UnityGameActivity.class).setup();
        game = controller.get();
        // login(0) shows an AlertDialog whose positive button is pressed, so every test starts
        // signed in. The idles let the dialog appear and then close.
        game.login(0);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        UnityPlayer.takeMessages();
    }

    @After
    public void close() {
        // payResult is static, so it is reset here for the next test.
        VivoUnionSDK.payResult = VivoUnionSDK.PAY_UNPAID;
        controller.pause().stop().destroy();
    }

    @Test
    public void theDialogShowsTheBillingPointAndBillingAnswersUnpaid() {
        // Billing point 1 is "60 Diamonds" at a price whose text contains 6. Confirming while
        // billing is unpaid closes the dialog and adds nothing to the pay or unshipped lists.
        game.orderPay(1);
        PayDialog dialog = dialog();
        assertEquals("60 Diamonds", dialog.nameText.getText().toString());
        assertTrue(dialog.priceText.getText().toString().contains("6"));

        dialog.positiveButton.performClick();
        idle();
        assertFalse(dialog.isShowing());
        String result = last(UnityPlayer.takeMessages());
        // The pay id is expected right after the opening bracket, followed by the failed separator
        // and the item name.
        assertTrue(result, result.contains("(1" + FAILED + "60 Diamonds"));
        assertEquals(0, game.GetPayList().length);
        assertEquals("[]", game.getUnshippedOrderList());
    }

    @Test
    public void cancelCloseAndBackInTheDialogAnswerCancelled() {
        // The three ways out of the dialog are the negative button, the close image and cancel(),
        // which is what back calls. Each reports the cancelled branch with its own order number.
        game.orderPay(2, "order-a");
        dialog().negativeButton.performClick();
        game.orderPay(2, "order-b");
        dialog().closeImage.performClick();
        game.orderPay(2, "order-c");
        dialog().cancel();
        idle();
        List<String> messages = UnityPlayer.takeMessages();
        for (String order : Arrays.asList("order-a", "order-b", "order-c")) {
            assertTrue(messages.toString(), messages.toString().contains("2" + CANCELLED + "300 DiamondsStringDecoder_73" + order));
        }
    }

    @Test
    public void anUnknownBillingPointFailsWithoutADialog() {
        // Only an existing billing id in string form answers true; a name such as "diamonds" does
        // not.
        assertFalse(game.isBillingPointExist("99"));
        assertFalse(game.isBillingPointExist("diamonds"));
        assertTrue(game.isBillingPointExist("2"));
        // An unknown id fails at once: no PayDialog opens, and the failed result carries 99.
        game.orderPay(99);
        assertFalse(ShadowDialog.getLatestDialog() instanceof PayDialog);
        String result = last(UnityPlayer.takeMessages());
        assertTrue(result, result.contains("(99" + FAILED));
    }

    @Test
    public void feeQueriesReadTheBillingPoints() throws Exception {
        // The default fee table has four items, item 3 is "Remove Ads", and type 1 id 4 costs 100.
        // An unknown type or id answers an empty string.
        assertEquals(1, game.getDefaultPayType());
        assertEquals(4, new JSONArray(game.getDefaultFeeInfo()).length());
        assertEquals("Remove Ads", new JSONObject(game.getDefaultFeeItem(3)).getString("name"));
        assertEquals(100, new JSONObject(game.getFeeItemByTypeAndId(1, 4)).getInt("price"));
        assertEquals("", game.getFeeInfoByType(7));
        assertEquals("", game.getFeeItemByTypeAndId(1, 99));
    }

    @Test
    public void theProductListReachesUnityWithTheBillingPoints() throws Exception {
        game.getProdouctData();
        idle();
        String message = last(UnityPlayer.takeMessages());
        // The product array is cut out of the last message, from the first '[' to the last ']'.
        JSONArray products = new JSONArray(message.substring(message.indexOf('['), message.lastIndexOf(']') + 1));
        assertEquals(4, products.length());
        assertEquals("Starter Pack", products.getJSONObject(3).getString("name"));
    }

    /** Each form names the billing point first, or under "id", and may carry the game's order number. */
    @Test
    public void theOrderPayFormsReadTheirArguments() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", "3");
        map.put("order", "order-map");
        // The map and JSON forms read the keys "id" and "order". The positional forms take the
        // billing id first, with the order number third or fourth.
        game.orderPay(map);
        assertEquals("Remove Ads", buy());
        game.orderPay("{\"id\":\"4\",\"order\":\"order-json\"}");
        assertEquals("Starter Pack", buy());
        game.orderPay(1, 2, "order-8", "prize", 0, "ttl", "cost", "size");
        assertEquals("60 Diamonds", buy());
        game.orderPayWithType(2, 1, 0, "order-type");
        assertEquals("300 Diamonds", buy());
        String messages = UnityPlayer.takeMessages().toString();
        for (String order : Arrays.asList("order-map", "order-json", "order-8", "order-type")) {
            // Each result must carry the failed separator and end with its order number followed
            // by ')'.
            assertTrue(messages, messages.contains(FAILED) && messages.contains("StringDecoder_73" + order + ")"));
        }
        // With 5 instead of 1 as the second argument, orderPayWithType opens no dialog.
        game.orderPayWithType(2, 5, 0, "order-type");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Billing set to paid by this test: the item lands in GetPayList and stays lost until delivered. */
    @Test
    public void aPaidOrderIsLostAndUnshippedUntilDelivered() throws Exception {
        // 0 is the paid answer for this test, and @After resets it.
        VivoUnionSDK.payResult = 0;
        game.orderPay(1, "order-paid");
        dialog().positiveButton.performClick();
        idle();
        // After a paid order, the pay list holds id 1 and the lost list has an entry starting with
        // the order number. The unshipped list holds the order, and getChargeStatus answers 1.
        assertArrayEquals(new int[]{1}, game.GetPayList());
        assertTrue(game.GetLostTradeIdList()[0].startsWith("order-paid"));
        assertEquals("order-paid", new JSONArray(game.getUnshippedOrderList()).getJSONObject(0).getString("order"));
        assertEquals(1, game.getChargeStatus());

        // the game lost it: vivo's billing hands it over again
        game.ClearPayList(1);
        // After both lists are cleared, asking for lost orders makes billing hand the order back
        // and fills both lists again.
        game.ClearTradeIdList("order-paid");
        game.getLostOrderData();
        idle();
        assertArrayEquals(new int[]{1}, game.GetPayList());
        assertTrue(game.GetLostTradeIdList()[0].startsWith("order-paid"));

        // The threaded form answers through a Unity message instead of a return value.
        game.getUnshippedOrderListInThread();
        idle();
        assertTrue(last(UnityPlayer.takeMessages()).contains("order-paid"));

        // delivered: it is neither lost nor unshipped any more
        assertTrue(game.consumePayOrder("order-paid").contains("order-paid"));
        // A second consume of the same order answers an empty string, so each order is delivered
        // once.
        assertEquals("", game.consumePayOrder("order-paid"));
        game.ClearPayList(1);
        // With the order consumed, asking for lost orders adds nothing back.
        game.getLostOrderData();
        idle();
        assertEquals(0, game.GetPayList().length);
        assertEquals("[]", game.getUnshippedOrderList());

        // with the consume switch on, a paid order is delivered at once
        game.setConsumeOrderSwitch(true);
        // With the switch on, the paid order reaches the pay list but never shows as unshipped.
        // The switch is turned off again right after the purchase.
        game.orderPay(2, "order-switch");
        dialog().positiveButton.performClick();
        idle();
        game.setConsumeOrderSwitch(false);
        assertArrayEquals(new int[]{2}, game.GetPayList());
        assertEquals("[]", game.getUnshippedOrderList());
    }

    private PayDialog dialog() {
        // The latest dialog is cast and must be showing, so a step that opened no PayDialog fails
        // here.
        PayDialog dialog = (PayDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Buys in the dialog that shows; returns the name it showed. */
    private String buy() {
        PayDialog dialog = dialog();
        dialog.positiveButton.performClick();
        idle();
        // The name is read after the click, from the dialog object even though it has closed.
        return dialog.nameText.getText().toString();
    }

    private static String last(List<String> messages) {
        // Needs at least one message; an empty list throws IndexOutOfBoundsException.
        return messages.get(messages.size() - 1);
    }

    private static void idle() {
        // Runs everything posted to the main looper so far, so posted dialog and payment results
        // are handled before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
