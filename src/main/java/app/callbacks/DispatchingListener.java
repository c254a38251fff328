/*
 * Adapts one object to many callback and provider interfaces, and the kind number chosen at
 * construction decides how target is used by each call. Some constructors build target themselves,
 * for example a state holder, an access-ordered map, an address list or a thread pool. Others take
 * a ready target from the caller. The storage-related methods delegate to a Store or StateHolder
 * target, the COS XML listener methods forward results and errors to reply handlers, and construct
 * builds instances by reflection. Each method casts target to the type it expects, so a method
 * only works on an instance whose kind and target match it.
 */
package app.callbacks;

import android.content.Context;
import android.os.Parcel;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlBooleanListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.listener.CosXmlResultSimpleListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.bucket.GetBucketAccelerateResult;
import com.tencent.cos.xml.model.bucket.GetBucketLocationResult;
import com.tencent.cos.xml.model.bucket.GetBucketVersioningResult;
import com.tencent.cos.xml.model.tag.AccelerateConfiguration;
import com.tencent.cos.xml.model.tag.VersioningConfiguration;

import addressing.AddressConfig;
import addressing.AddressOrder;

import clocks.WallTimeSource;

import collectors.ForwardingCollector;

import contexts.ContextHolder;

import kotlin.coroutines.Continuation;

import cos.AccelerateReply;
import cos.BooleanReply;
import cos.EmptyReply;
import cos.FlagReply;
import cos.SimpleReply;
import cos.LocationReply;
import cos.NoValueReply;
import cos.PlainReply;
import cos.UnitReply;
import cos.VersioningReply;
import cos.VoidReply;

import creation.CreationContext;

import flowinternals.NullMarker;

import flows.DataFlow;
import flows.FlowSink;
import flows.StateHolder;
import flows.StateFlows;

import kotlin.jvm.functions.Function2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.internal.Intrinsics;

import monotonic.ElapsedTimeSource;

import pooling.ConnectionPoolCore;

import providers.InstanceProvider;

import reflect.InstanceAllocators;
import reflect.InstanceFactory;

import reflecthelpers.ReflectionUtil;

import remote.RemoteCall;

import requests.ServiceRequest;

import scheduling.TaskScheduler;

import service.ParcelWriter;
import service.ResultCallbackStub;
import service.ServiceClient;
import service.ServiceProxy;

import shared.Marker;
import shared.SourceFlow;

import store.Data;
import store.FinalFailure;
import store.ReadFailure;
import store.State;
import store.Store;
import store.Uninitialized;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import tasks.CompletionSource;

import threads.WorkerThreadFactory;

import transforms.UpdateLambda;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

/**
 * Multi-purpose callback; {@code kind} selects which behaviour applies to {@code target}.
 */
public final class DispatchingListener implements CosXmlResultListener, CosXmlBooleanListener, CosXmlResultSimpleListener, DataFlow, InstanceProvider, Store, RemoteCall, InstanceFactory {

    /**
     * Selects the branch in the switch-based methods; numbers not handled by a switch fall into
     * its default branch.
     */
    public final int kind;
    /**
     * Never reassigned; its runtime type must match what the called method casts it to, or a
     * ClassCastException is thrown.
     */
    public final Object target;

    public DispatchingListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Wraps the caller's transform in an UpdateLambda and passes the continuation through, so
     * suspension and the result come straight from the target Store.
     */
    @Override public Object updateData(Function2 transform, Continuation frame) {
        return ((Store) target).updateData(new UpdateLambda(transform, null, 0), frame);
    }

    /**
     * Reads the holder's value without locking, so the result may already be stale when a
     * concurrent updateState finishes.
     */
    public State currentState() { return (State) ((StateHolder) target).getValue(); }

    /**
     * Updates the state with a compare-and-set retry loop instead of a lock. Each pass rereads the
     * value, decides which state should win, and retries if another thread changed the holder in
     * between.
     */
    public void updateState(State newState) {
        StateHolder stateFlow = (StateHolder) this.target;
        Object value;
        Object next;
        do {
            value = stateFlow.getValue();
            State current = (State) value;
            // Keep the current state only when it is at least as new or already final.
            next = newState;
            // A ReadFailure or Uninitialized current state always gives way to newState. A Data
            // state gives way only to a strictly higher version, and a FinalFailure never gives
            // way. Any other State subtype throws.
            if (current instanceof ReadFailure) {
                // a failed read is always replaced
            } else if (Intrinsics.areEqual(current, Uninitialized.INSTANCE)) {
                // nothing cached yet
            } else if (current instanceof Data) {
                // Equal versions keep the existing Data: current version 3 with new version 3
                // keeps current, while new version 4 replaces it.
                if (newState.version <= current.version) {
                    next = current;
                }
            } else if (current instanceof FinalFailure) {
                // A FinalFailure is kept even against a newer version, so no later call of this
                // method replaces it.
                next = current;
            } else {
                throw new NoWhenBranchMatchedException();
            }
            // Null is swapped for NullMarker.NULL in both the expected and the new value, so the
            // compare-and-set works on the marker and not on a raw null.
            Marker nullMarker = NullMarker.NULL;
            if (value == null) {
                value = nullMarker;
            }
            if (next == null) {
                next = nullMarker;
            }
        } while (!stateFlow.compareAndSet(value, next));
    }
    /**
     * Pure delegation; this object adds nothing to the returned flow.
     */
    @Override public DataFlow getData() { return ((Store) target).getData(); }

    /**
     * Fixes kind at 21 and wraps the flag in an AtomicBoolean, so later reads and writes of target
     * can be atomic.
     */
    public DispatchingListener(boolean value) {
        kind = 21;
        target = new AtomicBoolean(value);
    }

    /**
     * Builds target from kind alone. Any kind not listed, including 21, 24 and 26, gets an
     * AtomicInteger starting at 0.
     */
    public DispatchingListener(int kind) {
        this.kind = kind;
        switch(kind) {
            case 15:
                // The state holder starts as Uninitialized, so the first updateState always
                // installs the given state.
                target = StateFlows.create(Uninitialized.INSTANCE);
                break;
            case 16:
                target = new ConnectionPoolCore(TaskScheduler.INSTANCE);
                break;
            case 27:
                // The true argument makes iteration follow access order, from least recently used
                // to most recently used, not insertion order.
                target = new LinkedHashMap<>(0, 0.75F, true);
                break;
            case 29:
                target = new LinkedHashSet<>();
                break;
            default:
                target = new AtomicInteger(0);
        }
    }

    /**
     * Sends target as a ServiceRequest through the client's proxy and completes the given
     * CompletionSource through a ResultCallbackStub instead of returning a value.
     */
    @Override public void accept(Object clientObject, Object sourceObject) {
        CompletionSource source = (CompletionSource) sourceObject;
        com.google.android.gms.common.internal.a_2 client = (ServiceClient) clientObject;
        ServiceRequest request = (ServiceRequest) this.target;
        ServiceProxy proxy = (ServiceProxy) client.q();
        ResultCallbackStub stub = new ResultCallbackStub(0, source);
        // A Parcel is read back in the order it was written, so the request, the stub binder and
        // the null string must keep this order to match the receiving side.
        Parcel parcel = proxy.d();
        ParcelWriter.writeParcelable(parcel, request);
        parcel.writeStrongBinder(stub);
        parcel.writeString(null);
        proxy.e(parcel, 63);
    }

    /**
     * Each call creates a new CreationContext with new wall-clock and elapsed-time sources, so no
     * two results share time sources.
     */
    @Override public Object get() {
        WallTimeSource wallTime = new WallTimeSource();
        ElapsedTimeSource elapsedTime = new ElapsedTimeSource();
        return new CreationContext((Context) ((ContextHolder) target).context, wallTime, elapsedTime, 23);
    }

    /**
     * Forwards each value from the target flow to sink through a ForwardingCollector.
     */
    @Override public Object collect(FlowSink sink, Continuation continuation) {
        Object result = ((SourceFlow) target).collect(new ForwardingCollector(sink, 1), continuation);
        // The suspended marker must be returned unchanged so the coroutine machinery resumes
        // later. Any other completion is reported as Unit, whatever the inner collect returned.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Kind 24 treats target as a Class and creates it through the default allocator. Every other
     * kind treats target as a no-argument Constructor.
     */
    @Override public Object construct() {
        switch(kind) {
            case 24: {
                Class cls = (Class) target;
                try {
                    return InstanceAllocators.DEFAULT.newInstance(cls);
                } catch (Exception e) {
                    // Any failure from the allocator is wrapped in an unchecked exception whose
                    // message names the class, with the original exception as its cause.
                    throw new RuntimeException("Unable to create instance of " + cls + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
                }
            }
            default: {
                Constructor constructor = (Constructor) target;
                try {
                    // A null argument array is accepted by Constructor.newInstance as no
                    // arguments.
                    return constructor.newInstance((Object[]) null);
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionUtil.describe(constructor) + "' with no args", e);
                } catch (InvocationTargetException e) {
                    // The InvocationTargetException is unwrapped, so the cause of the thrown
                    // exception is the error raised inside the constructor itself.
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionUtil.describe(constructor) + "' with no args", e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
                }
            }
        }
    }

    /**
     * Error callback for the boolean listener. Kind 6 goes to a FlagReply, kind 7 to a
     * BooleanReply, and any other kind to a SimpleReply.
     */
    @Override public void onFail(CosXmlClientException cosXmlClientException, CosXmlServiceException cosXmlServiceException) {
        switch(kind) {
            case 6: {
                FlagReply handler = (FlagReply) target;
                // The client exception wins when both are present. At least one argument must be
                // non-null, because with both null the else branch throws a NullPointerException.
                if (cosXmlClientException != null) {
                    cosXmlClientException.printStackTrace();
                    handler.error(cosXmlClientException);
                } else {
                    cosXmlServiceException.printStackTrace();
                    handler.error(cosXmlServiceException);
                }
                break;
            }
            case 7: {
                BooleanReply handler = (BooleanReply) target;
                if (cosXmlClientException != null) {
                    cosXmlClientException.printStackTrace();
                    handler.error(cosXmlClientException);
                } else {
                    cosXmlServiceException.printStackTrace();
                    handler.error(cosXmlServiceException);
                }
                break;
            }
            default: {
                SimpleReply handler = (SimpleReply) target;
                if (cosXmlClientException != null) {
                    cosXmlClientException.printStackTrace();
                    handler.error(cosXmlClientException);
                } else {
                    cosXmlServiceException.printStackTrace();
                    handler.error(cosXmlServiceException);
                }
                break;
            }
        }
    }

    /**
     * Ignores kind and always treats target as a SimpleReply. It inserts null at index 0 of the
     * reply list and sends that list, so a completion with no value still yields a reply.
     */
    @Override public void onSuccess() {
        SimpleReply handler = (SimpleReply) target;
        ArrayList replyList = handler.replyList;
        replyList.add(0, null);
        handler.reply.reply(replyList);
    }
    /**
     * Result callback for requests. Kinds 2, 5, 8, 10 and 11 only report completion with a null
     * first element, kind 3 reports the bucket location, kind 4 reports versioning, and any other
     * kind reports acceleration.
     */
    @Override public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
        switch(kind) {
            case 2: {
                PlainReply handler = (PlainReply) target;
                ArrayList replyList = handler.replyList;
                // The list is handed over as is after the insert, so the handler's list grows by
                // one element on each call.
                replyList.add(0, null);
                handler.reply.reply(replyList);
                break;
            }
            case 3: {
                LocationReply handler = (LocationReply) target;
                // The cast and the field reads sit inside the try, so a result of the wrong type
                // or a missing location constraint reaches handler.error instead of escaping this
                // callback.
                try {
                    String str = ((GetBucketLocationResult) cosXmlResult).locationConstraint.location;
                    ArrayList replyList = handler.replyList;
                    replyList.add(0, str);
                    handler.reply.reply(replyList);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.error(e);
                }
                break;
            }
            case 4: {
                VersioningReply handler = (VersioningReply) target;
                try {
                    VersioningConfiguration versioningConfiguration = ((GetBucketVersioningResult) cosXmlResult).versioningConfiguration;
                    if (versioningConfiguration != null) {
                        // The comparison is exact and case-sensitive: "Enabled" gives true, while
                        // any other status such as "Suspended", or a null status, gives false.
                        handler.success("Enabled".equals(versioningConfiguration.status));
                        return;
                    } else {
                        // A missing configuration is reported as disabled, not as an error.
                        handler.success(false);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.error(e);
                    return;
                }
            }
            case 5: {
                EmptyReply handler = (EmptyReply) target;
                ArrayList replyList = handler.replyList;
                replyList.add(0, null);
                handler.reply.reply(replyList);
                break;
            }
            case 8: {
                VoidReply handler = (VoidReply) target;
                ArrayList replyList = handler.replyList;
                replyList.add(0, null);
                handler.reply.reply(replyList);
                break;
            }
            case 10: {
                NoValueReply handler = (NoValueReply) target;
                ArrayList replyList = handler.replyList;
                replyList.add(0, null);
                handler.reply.reply(replyList);
                break;
            }
            case 11: {
                UnitReply handler = (UnitReply) target;
                ArrayList replyList = handler.replyList;
                replyList.add(0, null);
                handler.reply.reply(replyList);
                break;
            }
            default: {
                AccelerateReply handler = (AccelerateReply) target;
                try {
                    // Like kind 4, but for acceleration: false is reported when the configuration
                    // is absent or its status is anything except the exact string "Enabled".
                    AccelerateConfiguration accelerateConfiguration = ((GetBucketAccelerateResult) cosXmlResult).accelerateConfiguration;
                    if (accelerateConfiguration != null) {
                        handler.success("Enabled".equals(accelerateConfiguration.status));
                        return;
                    } else {
                        handler.success(false);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.error(e);
                    return;
                }
            }
        }
    }

    /**
     * Error counterpart of the result callback, with the same kind-to-handler mapping. The request
     * argument is not used, and the client exception is preferred over the service exception.
     */
    @Override public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException cosXmlClientException, CosXmlServiceException cosXmlServiceException) {
        switch(kind) {
            case 2: {
                PlainReply handler = (PlainReply) target;
                if (cosXmlClientException != null) {
                    cosXmlClientException.printStackTrace();
                    handler.error(cosXmlClientException);
                } else {
                    cosXmlServiceException.printStackTrace();
                    handler.error(cosXmlServiceException);
                }
                break;
            }
            case 3: {
                LocationReply handler = (LocationReply) target;
                if (cosXmlClientException != null) {
                    cosXmlClientException.printStackTrace();
                    handler.error(cosXmlClientException);
                } else {
                    cosXmlServiceException.printStackTrace();
                    handler.error(cosXmlServiceException);
                }
                break;
            }
            case 4: {
                VersioningReply handler = (VersioningReply) target;
                if (cosXmlClientException != null) {
                    cosXmlClientException.printStackTrace();
                    handler.error(cosXmlClientException);
                } else {
                    cosXmlServiceException.printStackTrace();
                    handler.error(cosXmlServiceException);
                }
                break;
            }
            case 5: {
                EmptyReply handler = (EmptyReply) target;
                if (cosXmlClientException != null) {
                    cosXmlClientException.printStackTrace();
                    handler.error(cosXmlClientException);
                } else {
                    cosXmlServiceException.printStackTrace();
                    handler.error(cosXmlServiceException);
                }
                break;
            }
            case 8: {
                VoidReply handler = (VoidReply) target;
                if (cosXmlClientException != null) {
                    cosXmlClientException.printStackTrace();
                    handler.error(cosXmlClientException);
                } else {
                    cosXmlServiceException.printStackTrace();
                    handler.error(cosXmlServiceException);
                }
                break;
            }
            case 10: {
                NoValueReply handler = (NoValueReply) target;
                if (cosXmlClientException != null) {
                    cosXmlClientException.printStackTrace();
                    handler.error(cosXmlClientException);
                } else {
                    cosXmlServiceException.printStackTrace();
                    handler.error(cosXmlServiceException);
                }
                break;
            }
            case 11: {
                UnitReply handler = (UnitReply) target;
                if (cosXmlClientException != null) {
                    cosXmlClientException.printStackTrace();
                    handler.error(cosXmlClientException);
                } else {
                    cosXmlServiceException.printStackTrace();
                    handler.error(cosXmlServiceException);
                }
                break;
            }
            default: {
                AccelerateReply handler = (AccelerateReply) target;
                if (cosXmlClientException != null) {
                    cosXmlClientException.printStackTrace();
                    handler.error(cosXmlClientException);
                } else {
                    cosXmlServiceException.printStackTrace();
                    handler.error(cosXmlServiceException);
                }
                break;
            }
        }
    }

    /**
     * Wraps the primitive in a Boolean and puts it first in the handler's reply list. Kind 6 uses
     * a FlagReply and every other kind uses a BooleanReply.
     */
    @Override public void onSuccess(boolean value) {
        switch(kind) {
            case 6: {
                FlagReply handler = (FlagReply) target;
                Boolean result = value;
                ArrayList replyList = handler.replyList;
                replyList.add(0, result);
                handler.reply.reply(replyList);
                break;
            }
            default: {
                BooleanReply handler = (BooleanReply) target;
                Boolean result = value;
                ArrayList replyList = handler.replyList;
                replyList.add(0, result);
                handler.reply.reply(replyList);
                break;
            }
        }
    }

    /**
     * Builds an unmodifiable address list from IPv4 and IPv6 entries using the global
     * AddressConfig order. Entries inside each family are shuffled with the given Random, while
     * the family order stays fixed. For example, 2 IPv4 and 3 IPv6 entries with IPV6_FIRST give
     * size 5: the 3 shuffled IPv6 entries followed by the 2 shuffled IPv4 entries.
     */
    public DispatchingListener(ArrayList v4Entries, ArrayList v6Entries, Random random) {
        kind = 26;
        AddressOrder order = AddressConfig.order;
        int size;
        // The size sums both families for every order except the single-family ones, so the list
        // is allocated once at its final size.
        switch (order) {
            case IPV4_ONLY:
                size = v4Entries.size();
                break;
            case IPV6_ONLY:
                size = v6Entries.size();
                break;
            default: {
                int v4Size = v4Entries.size();
                size = v6Entries.size() + v4Size;
                break;
            }
        }
        // An empty result is the shared immutable empty list. No shuffle runs and the caller's
        // lists are left alone.
        if (size == 0) {
            target = Collections.EMPTY_LIST;
        } else {
            // The shuffles reorder the caller's own ArrayLists in place, so the caller sees the
            // new order afterwards.
            if (order.v4) {
                Collections.shuffle(v4Entries, random);
            }
            if (order.v6) {
                Collections.shuffle(v6Entries, random);
            }
            ArrayList combined = new ArrayList<>(size);
            switch (order) {
                case IPV4_ONLY: {
                    combined.addAll(v4Entries);
                    break;
                }
                case IPV6_ONLY: {
                    combined.addAll(v6Entries);
                    break;
                }
                case IPV4_FIRST: {
                    combined.addAll(v4Entries);
                    combined.addAll(v6Entries);
                    break;
                }
                case IPV6_FIRST: {
                    combined.addAll(v6Entries);
                    combined.addAll(v4Entries);
                    break;
                }
                default:
                    break;
            }
            // Wrapping the list blocks changes made through target, so readers can share it
            // without copying.
            target = Collections.unmodifiableList(combined);
        }
    }

    public DispatchingListener(WorkerThreadFactory threadFactory) {
        kind = 28;
        // With no core threads, no thread limit and a SynchronousQueue, each task goes directly to
        // an idle thread or to a new one, and threads idle for 60 seconds end. The thread count
        // can grow without limit under load.
        target = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory);
    }
}
