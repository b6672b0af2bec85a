/*
 * Holds one shared Post instance: getLoadingItem, Sentinel.get and Footer.create all return that
 * same object, so an identity check with == matches whichever accessor produced it.
 */
package com.renmerel.activitys.core.mvvm;

import com.renmerel.activitys.core.model.Post;

/**
 * The post that stands at the end of a paged list: a data source appends it after the last page
 * (or while more is loading), and adapters find it by identity and show their ending row there.
 */
public final class PagingHelpers {
    /**
     * Created once when the class loads; its fields are whatever Post's no-argument constructor
     * gives, so only identity, not content, tells it apart.
     */
    private static final Post END = new Post();

    /**
     * The single instance through which getLoadingItem is reached.
     */
    public static final PagingHelpers Companion = new PagingHelpers();

    private PagingHelpers() {
    }

    public Post getLoadingItem() {
        return END;
    }

    public static final class Sentinel {
        private Sentinel() {
        }

        public static Post get() {
            return END;
        }
    }

    public static final class Footer {
        private Footer() {
        }

        /** The same instance every time, so that adapters can compare by identity. */
        public static Post create() {
            return END;
        }
    }
}
