/*
 * Tests DispatchingListener, which takes a different role for each constructor kind. It forwards
 * COS replies, keeps versioned store state, orders address lists, builds instances, sends a remote
 * service call, and hands on flow, context and store calls. Each test builds its own listeners.
 * addressOrderDecidesTheCombinedList changes the static AddressConfig.order and restores it
 * afterwards.
 */
package app.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.Parcel;

import addressing.AddressConfig;
import addressing.AddressOrder;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.bucket.GetBucketVersioningResult;
import com.tencent.cos.xml.model.tag.VersioningConfiguration;
import cos.BooleanReply;
import cos.PlainReply;
import cos.VersioningReply;
import flows.StateHolder;
import requests.ServiceRequest;
import service.ServiceClient;
import service.ServiceProxy;
import store.Data;
import store.FinalFailure;
import store.ReadFailure;
import tasks.CompletionSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DispatchingListenerTest {

	@Test
	public void cosRepliesPutTheValueFirstAndPreferTheClientException() {
		List<Object> sent = new ArrayList<>();
		PlainReply plain = new PlainReply(sent::add);
		// Entries already in replyList are sent after the reply value, so a null value gives
		// [null, "kept"].
		plain.replyList.add("kept");
		new DispatchingListener(2, plain).onSuccess(null, null);
		assertEquals(Arrays.asList(Arrays.asList(null, "kept")), sent);

		sent.clear();
		// Kind 7 sends the boolean alone, and kind 4 turns a versioning status of "Enabled" into
		// true.
		new DispatchingListener(7, new BooleanReply(sent::add)).onSuccess(true);
		assertEquals(Arrays.asList(Arrays.asList(true)), sent);

		sent.clear();
		GetBucketVersioningResult result = new GetBucketVersioningResult();
		result.versioningConfiguration = new VersioningConfiguration();
		result.versioningConfiguration.status = "Enabled";
		new DispatchingListener(4, new VersioningReply(sent::add)).onSuccess(null, result);
		assertEquals(Arrays.asList(Arrays.asList(true)), sent);

		sent.clear();
		// When both exceptions are given, the first sent element is the client exception's text,
		// not the service exception's.
		new DispatchingListener(2, new PlainReply(sent::add)).onFail(null, new CosXmlClientException(1, "client"), new CosXmlServiceException(500, "", "", "", "", "service"));
		assertEquals("com.tencent.cos.xml.exception.CosXmlClientException: client", ((List) sent.get(0)).get(0));
	}

	@Test
	public void updateStateFollowsTheVersionRules() {
		DispatchingListener store = new DispatchingListener(15);
		Data v5 = new Data("a", 5);
		store.updateState(v5);
		assertSame(v5, store.currentState());
		// A second state with the same version 5 is ignored, so v5 stays; version 6 then replaces
		// it.
		store.updateState(new Data("b", 5));
		assertSame(v5, store.currentState());
		Data v6 = new Data("c", 6);
		store.updateState(v6);
		assertSame(v6, store.currentState());
		FinalFailure closed = new FinalFailure(new Exception(), 7);
		// After a FinalFailure no later state is taken, not even a Data with the higher version 9.
		store.updateState(closed);
		store.updateState(new Data("d", 9));
		assertSame(closed, store.currentState());

		DispatchingListener failed = new DispatchingListener(15);
		// A ReadFailure at version 3 does not block a later Data at the lower version 1.
		failed.updateState(new ReadFailure(new Exception(), 3));
		Data v1 = new Data("e", 1);
		failed.updateState(v1);
		assertSame(v1, failed.currentState());
		// compareAndSet(v1, v1) succeeds only if the StateHolder target holds v1 itself.
		assertTrue(((StateHolder) failed.target).compareAndSet(v1, v1));
	}

	@Test
	public void addressOrderDecidesTheCombinedList() {
		ArrayList v4 = new ArrayList<>(Arrays.asList("4a"));
		ArrayList v6 = new ArrayList<>(Arrays.asList("6a"));
		// AddressConfig.order is static, so it is saved here and restored in finally to keep other
		// tests unaffected.
		AddressOrder saved = AddressConfig.order;
		try {
			AddressConfig.order = AddressOrder.IPV6_FIRST;
			assertEquals(Arrays.asList("6a", "4a"), new DispatchingListener(v4, v6, new Random(1)).target);
			AddressConfig.order = AddressOrder.IPV4_FIRST;
			assertEquals(Arrays.asList("4a", "6a"), new DispatchingListener(v4, v6, new Random(1)).target);
			AddressConfig.order = AddressOrder.IPV4_ONLY;
			// IPV4_ONLY leaves out the v6 list, so an empty v4 list gives an empty result even
			// though v6 has an entry.
			assertEquals(Arrays.asList(), new DispatchingListener(new ArrayList(), v6, new Random(1)).target);
		} finally {
			AddressConfig.order = saved;
		}
	}

	public static class Thrower {
		/**
		 * This constructor always throws, which shows whether a construct path runs it.
		 */
		public Thrower() {
			throw new IllegalStateException("inner");
		}
	}

	@Test
	public void constructCreatesOrExplains() throws Exception {
		// Kind 24 still yields a Thrower, so this path creates the object without running the
		// throwing constructor.
		assertEquals(Thrower.class, new DispatchingListener(24, Thrower.class).construct().getClass());
		try {
			// Kind 25 runs the constructor and wraps its failure in a RuntimeException that names
			// the constructor, with the original exception as cause.
			new DispatchingListener(25, Thrower.class.getConstructor()).construct();
			fail();
		} catch (RuntimeException e) {
			assertEquals("Failed to invoke constructor 'app.callbacks.DispatchingListenerTest$Thrower()' with no args", e.getMessage());
			assertEquals("inner", e.getCause().getMessage());
		}
	}

	@Test
	public void remoteCallSendsTransaction63AndItsAnswerCompletesTheSource() {
		List<String> seen = new ArrayList<>();
		int[] status = {0};
		Binder remote = new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
				data.enforceInterface("svc");
				// Reads follow the write order: the token, a presence int, the request string, the
				// callback binder, and then a trailing string that is null here.
				int present = data.readInt();
				String request = data.readString();
				android.os.IBinder callback = data.readStrongBinder();
				seen.add(code + ":" + present + ":" + request + ":" + (callback != null) + ":" + data.readString());
				// The service answers on the callback binder with its status.
				Parcel answer = Parcel.obtain();
				// The answer holds only the status: 0 completes the source with result 0, while 7
				// completes it with an exception that names the status.
				answer.writeInt(status[0]);
				try {
					callback.transact(1, answer, null, 0);
				} catch (android.os.RemoteException e) {
					throw new AssertionError(e);
				}
				answer.recycle();
				return true;
			}
		};
		ServiceClient client = new ServiceClient();
		client.service = new ServiceProxy(remote, "svc");
		CompletionSource ok = new CompletionSource();
		new DispatchingListener(0, new ServiceRequest("req")).accept(client, ok);
		assertEquals(Arrays.asList("63:1:req:true:null"), seen);
		assertEquals(0, ok.result);
		status[0] = 7;
		CompletionSource refused = new CompletionSource();
		new DispatchingListener(0, new ServiceRequest("req")).accept(client, refused);
		assertTrue(refused.complete);
		assertEquals("service answered status 7", refused.exception.getMessage());
	}

	@Test
	public void collectGetAndUpdateHandOn() {
		List<Object> got = new ArrayList<>();
		shared.SourceFlow emitsThenEnds = (collector, c) -> { collector.emit("x", c); return "inner"; };
		// collect passes emitted values on and returns Unit in place of the source's own return
		// value. COROUTINE_SUSPENDED, however, is passed straight through.
		assertSame(kotlin.Unit.INSTANCE, new DispatchingListener(0, emitsThenEnds).collect((v, c) -> got.add(v), null));
		assertEquals(Arrays.asList("x"), got);
		shared.SourceFlow suspends = (collector, c) -> kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
		assertSame(kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED, new DispatchingListener(0, suspends).collect((v, c) -> null, null));

		android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// get builds a CreationContext that holds the same Application and version 23.
		creation.CreationContext created = (creation.CreationContext) new DispatchingListener(0, new contexts.ContextHolder(app)).get();
		assertSame(app, created.context);
		assertEquals(23, created.version);

		store.Store inner = new store.Store() {
			@Override
			public Object updateData(kotlin.jvm.functions.Function2 transform, kotlin.coroutines.Continuation frame) {
				return transform.invoke("old", null);
			}

			@Override
			public flows.DataFlow getData() {
				return null;
			}
		};
		// updateData is handed to the inner store, whose call of the transform turns "old" into
		// "old!".
		assertEquals("old!", new DispatchingListener(0, inner).updateData((a, b) -> a + "!", null));
	}
}
