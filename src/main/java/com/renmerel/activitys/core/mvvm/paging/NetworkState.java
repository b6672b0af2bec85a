/*
 * Immutable value describing a load's status plus an optional message, compared by both fields.
 * The Companion hands out shared idle and running instances and builds a new failed state,
 * carrying the given message, on each call.
 */
package com.renmerel.activitys.core.mvvm.paging;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NetworkState {
    public static final NetworkStateFactory Companion = new NetworkStateFactory(null);

    private final NetworkStatus state;
    private final String message;

    /**
     * These are shared singletons. Because equals compares fields, no failed state equals them,
     * and two failed states with the same message are equal.
     */
    private static final NetworkState idle = new NetworkState(NetworkStatus.IDLE, null, 2, null);
    private static final NetworkState running = new NetworkState(NetworkStatus.RUNNING, null, 2, null);

    private NetworkState(NetworkStatus state, String msg) {
        this.state = state;
        this.message = msg;
    }

    /**
     * Bit 2 of mask marks msg as omitted; in that case null is stored whatever msg holds.
     */
    NetworkState(NetworkStatus state, String msg, int mask, DefaultConstructorMarker marker) {
        this(state, (mask & 2) != 0 ? null : msg);
    }

    public NetworkState(NetworkStatus state, String msg, DefaultConstructorMarker marker) {
        this(state, msg);
    }

    public final NetworkStatus getState() {
        return state;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof NetworkState) {
                NetworkState other = (NetworkState) o;
                if (Intrinsics.areEqual(state, other.state) && Intrinsics.areEqual((Object) message, (Object) other.message)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        NetworkStatus state = this.state;
        // Uses the 31-multiplier combination of the two fields; a null field contributes 0.
        int result = (state != null ? state.hashCode() : 0) * 31;
        String message = this.message;
        return result + (message != null ? message.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "NetworkState(state=" + state + ", msg=" + message + ")";
    }

    public static final class NetworkStateFactory {
        private NetworkStateFactory() {
        }

        public NetworkStateFactory(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final NetworkState getIdle() {
            return idle;
        }

        /**
         * Returns a new object each call; whether it equals an earlier failure depends only on the
         * message.
         */
        public final NetworkState failed(String msg) {
            return new NetworkState(NetworkStatus.FAILED, msg, null);
        }

        public final NetworkState getRunning() {
            return running;
        }
    }
}
