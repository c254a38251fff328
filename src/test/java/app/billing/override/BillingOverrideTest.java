/*
 * Checks a set of billing-client pieces under Robolectric: override calls sent over a fake binder
 * service, the error path when no service is set, result and commitment parsing, keyed and
 * deferred result delivery, a dialog builder, header validation and several BillingOverrideHelper
 * shapes. The override tests share one flow. overrideCall aims a helper at a BillingClientCore,
 * and sendBillingOverride writes the request to the client's override service. The fake service
 * then answers on the callback binder that the request carries, and the answer ends in the
 * consumer the test passed. keyedWaitersAreDeliveredOnce also writes to the static
 * RequestWorker.PENDING map.
 */
package app.billing.override;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.widget.ArrayAdapter;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.internal.play_billing.g_2;
import com.google.android.gms.internal.play_billing.r3;

import api.ApiManager;
import api.ClientConnection;
import api.ClientKey;
import connection.ConnectionStatus;
import dialog.DialogParams;
import dialog.PopupDialog;
import function.ResultConsumer;
import request.Urgency;
import worker.LoadResult;
import worker.RequestWorker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BillingOverrideTest {

	/** Plays the override service: reads the call and answers 7 on the callback binder. */
	public static final class FakeService extends Binder {
		/**
		 * Each transaction is kept as "code:package:operation", so the test can check both the
		 * order and the content of every call.
		 */
		public final List<String> seen = new ArrayList<>();

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
			// The request must start with the service token; on a mismatch enforceInterface throws
			// and the call fails.
			data.enforceInterface("com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService");
			seen.add(code + ":" + data.readString() + ":" + data.readString());
			// The callback binder comes after the two strings, and the reads must follow the order
			// in which the request was written.
			final IBinder callback = data.readStrongBinder();
			final Parcel answer = Parcel.obtain();
			// The answer carries the callback token and the int 7 and is sent as transaction 1
			// with no reply parcel; the test reads that 7 in its consumer.
			answer.writeInterfaceToken("com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideServiceCallback");
			answer.writeInt(7);
			try {
				callback.transact(1, answer, null, 0);
			} catch (Exception e) {
				throw new AssertionError(e);
			} finally {
				// Recycling in finally returns the parcel even when transact throws.
				answer.recycle();
			}
			return true;
		}
	}

	/**
	 * The target is the client whose override service is called, and position picks the operation:
	 * for example 2 sends LAUNCH_BILLING_FLOW and 9 sends QUERY_PRODUCT_DETAILS_ASYNC, as the list
	 * below shows.
	 */
	private BillingOverrideHelper overrideCall(BillingClientCore client, int op) {
		BillingOverrideHelper helper = new BillingOverrideHelper();
		helper.target = client;
		helper.position = op;
		return helper;
	}

	@Test
	public void overrideQuerySendsPackageAndOperationAndPassesAnswer() {
		Application app = RuntimeEnvironment.getApplication();
		BillingClientCore client = new BillingClientCore(app);
		FakeService service = new FakeService();
		client.overrideService = new g_2(service);
		// A one-slot array lets the lambda write the answer; -1 shows that no answer has arrived
		// yet.
		int[] answer = {-1};
		for (int op : new int[] {2, 3, 4, 5, 6, 9}) {
			// Every op returns the same call name, and the 7 from the fake service is already in
			// place when the call returns.
			assertEquals("billingOverrideService.getBillingOverride", overrideCall(client, op).sendBillingOverride(v -> answer[0] = v));
			assertEquals(7, answer[0]);
		}
		String pkg = app.getPackageName();
		// All six calls arrive as transaction 1 with the app's package, in the op order 2, 3, 4,
		// 5, 6, 9.
		assertEquals(Arrays.asList("1:" + pkg + ":LAUNCH_BILLING_FLOW", "1:" + pkg + ":ACKNOWLEDGE_PURCHASE", "1:" + pkg + ":CONSUME_ASYNC",
				"1:" + pkg + ":IS_FEATURE_SUPPORTED", "1:" + pkg + ":START_CONNECTION", "1:" + pkg + ":QUERY_PRODUCT_DETAILS_ASYNC"), service.seen);
		assertNull(client.error);
	}

	@Test
	public void missingServiceReportsCode28AndAnswersZero() {
		BillingClientCore client = new BillingClientCore(RuntimeEnvironment.getApplication());
		int[] answer = {-1};
		// With no override service set, the consumer is still answered, with 0, and the client
		// records code 28, OVERRIDE_ERROR and the call-exception reason.
		overrideCall(client, 2).sendBillingOverride(v -> answer[0] = v);
		assertEquals(0, answer[0]);
		assertEquals(28, client.errorCode);
		assertSame(OverrideResults.OVERRIDE_ERROR, client.error);
		assertEquals(r3.BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION, client.errorReason);
	}

	@Test
	public void errorHandlerTellsTimeoutFromOtherFailuresAndCompletes() {
		BillingClientCore client = new BillingClientCore(null);
		int[] done = {0};
		BillingErrorHandler handler = new BillingErrorHandler();
		handler.service = client;
		handler.onComplete = (Runnable) () -> done[0]++;
		// A TimeoutException sets the timeout reason, and any other exception sets the
		// call-exception reason. Both set code 28 and both run onComplete, so done reaches 2.
		handler.handleError(new TimeoutException());
		assertEquals(r3.BILLING_OVERRIDE_SERVICE_CALL_TIMEOUT, client.errorReason);
		handler.handleError(new IllegalStateException());
		assertEquals(r3.BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION, client.errorReason);
		assertEquals(28, client.errorCode);
		assertEquals(2, done[0]);
	}

	@Test
	public void billingResultsAndCommitment() throws JSONException {
		// Response code 7 prints as ITEM_ALREADY_OWNED, and an unset debug message prints as
		// nothing after the colon.
		ResponseBuilder builder = BillingResult.createEmpty();
		builder.responseCode = 7;
		BillingResult result = builder.toResponse();
		assertEquals("Response Code: ITEM_ALREADY_OWNED, Debug Message: ", result.toString());
		// subsequentCommitmentPaymentsCount falls back to 0 when it is absent, but a missing
		// commitmentPaymentsCount throws JSONException.
		PaymentCommitment commitment = new PaymentCommitment(new JSONObject("{\"commitmentPaymentsCount\":3}"));
		assertEquals(3, commitment.commitmentPaymentsCount);
		assertEquals(0, commitment.subsequentCommitmentPaymentsCount);
		try {
			new PaymentCommitment(new JSONObject("{\"subsequentCommitmentPaymentsCount\":3}"));
			fail();
		} catch (JSONException expected) {
		}
	}

	@Test
	public void keyedWaitersAreDeliveredOnce() {
		List<Object> got = new ArrayList<>();
		ArrayList<ResultConsumer> waiters = new ArrayList<>();
		waiters.add(got::add);
		waiters.add(got::add);
		// Two consumers wait under "k" in the shared static map; the dispatcher built with kind 4
		// and that key serves them.
		RequestWorker.PENDING.put("k", waiters);
		LoadResult load = new LoadResult(0);
		CallbackDispatcher dispatcher = new CallbackDispatcher(4, "k");
		// The first accept hands the load to both waiters and removes the key. The second accept
		// finds no entry, so got holds exactly two items.
		dispatcher.accept(load);
		dispatcher.accept(load);
		assertEquals(Arrays.asList(load, load), got);
		assertFalse(RequestWorker.PENDING.containsKey("k"));
	}

	@Test
	public void deferredLoadIsPostedAsKind11AndNullBecomesMinus3() {
		ResultHolder holder = new ResultHolder(1, new ArrayList(), new ArrayList());
		Handler handler = new Handler(Looper.getMainLooper());
		// The callable always throws. The task posts the outcome to the main-looper handler rather
		// than handing it over directly, so loaded is still null right after run.
		new DeferredTask((java.util.concurrent.Callable) () -> { throw new Exception("failed"); }, new CallbackDispatcher(3, holder), handler, 3).run();
		assertNull(holder.loaded);
		// Only once the looper runs the posted message does the holder get a load, with code -3
		// for the failed call.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-3, holder.loaded.code);
	}

	@Test
	public void billingClientCallAnswersUnpaid() {
		callback.BillingCallListener listener = new callback.BillingCallListener();
		// Kind 1 runs the call on a client with a null context and gives the listener a result
		// with response code 3.
		new DeferredTask(new BillingClientCore(null), new CallParams(), listener, 1).run();
		assertEquals(3, listener.delivered.responseCode);
	}

	@Test
	public void continuationResultsReachTheSource() {
		task.TaskSource ok = new task.TaskSource();
		// Kind 5 applies the transform, and its null return completes the source. Kind 4 makes the
		// Continuer's thrown exception the source's exception, as the same instance.
		new DeferredTask(ok, (task.TaskTransform) t -> null, new task.PendingTask(), 5).run();
		assertTrue(ok.complete);
		task.TaskSource failed = new task.TaskSource();
		IllegalStateException boom = new IllegalStateException();
		new DeferredTask(failed, new task.Continuer(() -> { throw boom; }), new task.PendingTask(), 4).run();
		assertSame(boom, failed.exception);
		// A transform that returns a task: the source finishes with that task's outcome once it finishes.
		task.TaskSource[] pages = {new task.TaskSource(), new task.TaskSource(), new task.TaskSource()};
		task.TaskSource[] sources = {new task.TaskSource(), new task.TaskSource(), new task.TaskSource()};
		for (int i = 0; i < 3; i++) {
			task.TaskSource page = pages[i];
			// A transform that returns an unfinished task leaves the source incomplete.
			new DeferredTask(sources[i], (task.TaskTransform) t -> page, new task.PendingTask(), 5).run();
			assertFalse(sources[i].complete);
		}
		// Each source finishes the way its page does: with a result, a cancel or an exception.
		pages[0].setResult("page-3");
		pages[1].setCanceled();
		pages[2].setException(boom);
		assertEquals("page-3", sources[0].result);
		assertTrue(sources[1].canceled);
		assertSame(boom, sources[2].exception);
	}

	@Test
	public void postedStatusReachesItsClient() {
		ApiManager manager = new ApiManager(new Handler(Looper.getMainLooper()));
		ClientKey key = new ClientKey();
		ClientConnection client = new ClientConnection();
		manager.clients.put(key, client);
		// The dispatcher needs both its owner and the key to find the ClientConnection in
		// manager.clients. postResult goes through the main-looper handler, so the status lands
		// only after the looper idles.
		ResultDispatcher dispatcher = new ResultDispatcher();
		dispatcher.owner = manager;
		dispatcher.key = key;
		ConnectionStatus status = new ConnectionStatus(8);
		dispatcher.postResult(status);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(status, client.failure);
	}

	@Test
	public void dialogShowsListAndHandsOnClicks() {
		BillingOverrideHelper helper = new BillingOverrideHelper(RuntimeEnvironment.getApplication());
		// Built from a context, the helper's target is the DialogParams that createDialog reads.
		DialogParams params = (DialogParams) helper.target;
		params.title = "Pick";
		params.adapter = new ArrayAdapter<>(params.context, android.R.layout.simple_list_item_1, new String[] {"a", "b"});
		int[] clicked = {-1};
		params.itemClickListener = (d, which) -> clicked[0] = which;
		params.icon = new android.graphics.drawable.ColorDrawable(0xFF2E7D32);
		PopupDialog dialog = helper.createDialog();
		dialog.show();
		assertTrue(dialog.isShowing());
		assertEquals("Pick", dialog.controller.titleView.getText().toString());
		assertTrue(dialog.controller.titleView.isShown());
		assertSame(params.icon, dialog.controller.iconView.getDrawable());
		assertTrue(dialog.controller.iconView.isShown());
		assertEquals(2, dialog.controller.listView.getCount());
		// Clicking position 1 passes 1 to the listener and also dismisses the dialog.
		dialog.controller.listView.performItemClick(null, 1, 1);
		assertEquals(1, clicked[0]);
		assertFalse(dialog.isShowing());
		// A custom title view takes the place of both title and icon.
		params.customTitleView = new android.widget.TextView(params.context);
		PopupDialog custom = helper.createDialog();
		custom.show();
		assertTrue(params.customTitleView.isShown());
		assertFalse(custom.controller.titleView.isShown());
		assertFalse(custom.controller.iconView.isShown());
	}

	@Test
	public void headersCheckNamesAndReplace() {
		HeaderBuilder builder = new HeaderBuilder();
		builder.add("Accept", " a ");
		builder.add("accept", "b");
		// add keeps same-name entries, while set removes every name that matches
		// case-insensitively, so only "ACCEPT" "c" remains.
		builder.set("ACCEPT", "c");
		assertEquals(Arrays.asList("ACCEPT", "c"), Arrays.asList(builder.build().namesAndValues));
		// The message either reports an empty name or gives the first bad char in hex with its
		// index: 0x20 for the space at 1, and 0xe9 for the accented letter at 1.
		String[][] cases = {{"", "name is empty"}, {"a b", "Unexpected char 0x20 at 1 in header name: a b"},
				{"x\u00e9", "Unexpected char 0xe9 at 1 in header name: x\u00e9"}};
		for (String[] c : cases) {
			try {
				builder.add(c[0], "v");
				fail(c[0]);
			} catch (IllegalArgumentException e) {
				assertEquals(c[1], e.getMessage());
			}
		}
	}

	@Test
	public void poolCursorAndRequest() {
		try {
			new BillingOverrideHelper(0);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("The max pool size must be > 0", e.getMessage());
		}
		// A pool size of 3 builds a target array of length 3.
		assertEquals(3, ((Object[]) new BillingOverrideHelper(3).target).length);
		// Built from 1 and a list, the helper's hasNext is true for a one-element list and false
		// for an empty one.
		assertTrue(new BillingOverrideHelper(1, new ArrayList<>(Arrays.asList("x"))).hasNext());
		assertFalse(new BillingOverrideHelper(1, new ArrayList<>()).hasNext());
		assertEquals(Urgency.DEFAULT, BillingOverrideHelper.createDefault().buildRequest().urgency);
	}
}
