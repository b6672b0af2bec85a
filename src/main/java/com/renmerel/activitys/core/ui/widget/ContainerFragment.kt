/*
 * Hosts one child fragment, named by class in its arguments, and creates it only when the host
 * first becomes visible. The class name is read in onCreate, from the arguments or else from saved
 * state, and is written back on save. onFirstVisible later instantiates that class into
 * ViewIds.container. Tab-reselect and page-select callbacks are passed on to whichever fragment
 * occupies the container at that moment.
 */
package com.renmerel.activitys.core.ui.widget

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.log.Logger
import app.ui.base.LazyFragment
import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.ViewIds
import com.renmerel.activitys.core.ext.launchWithUI
import com.renmerel.activitys.core.ext.lazyInit
import com.renmerel.activitys.core.ui.index.widget.NavigationLayout

class ContainerFragment : LazyFragment(), NavigationLayout.TabReselectListener, NavigationLayout.PageSelectListener {
    override fun onReselected() {
        // Forwards only while attached. Nothing happens if the container is empty or its fragment
        // does not implement the listener.
        if (isAdded) {
            val fm = childFragmentManager.findFragmentById(ViewIds.container)
            (fm as? NavigationLayout.TabReselectListener)?.onReselected()
        }
    }

    override fun onPageSelected(position: Int) {
        if (isAdded) {
            val fm = childFragmentManager.findFragmentById(ViewIds.container)
            (fm as? NavigationLayout.PageSelectListener)?.onPageSelected(position)
        }
    }

    companion object {
        private const val ARG_FNAME = "ARG_FNAME"

        /**
         * fname must be a fragment class name that Fragment.instantiate can resolve, since it is
         * instantiated by name in onFirstVisible.
         */
        fun newInstance(fname: String): ContainerFragment {
            return ContainerFragment().apply {
                arguments = Bundle()
                arguments?.putString(ARG_FNAME, fname)
            }
        }
    }

    private var fname: String? = null

    override fun onFirstVisible() {
        super.onFirstVisible()

        // The 300 is handed to launchWithUI. A null fname skips the transaction entirely.
        launchWithUI(300) {
            fname?.apply {
                try {
                    // The fade-in animation applies only to the entering fragment, and replace
                    // drops any fragment already in the container. Errors from instantiating or
                    // committing are logged and shown in a toast instead of propagating.
                    childFragmentManager
                            .beginTransaction()
                            .setCustomAnimations(R.anim.lazy_fade_in, 0, 0, 0)
                            .replace(ViewIds.container, Fragment.instantiate(context, this))
                            .commit()
                } catch (e: Exception) {
                    Logger.error("ContainerFragment", e.message, e)
                    Toast.makeText(context, "instantiate fragment($fname) fail, ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments take priority over saved state, so a recreated fragment keeps the name it was
        // created with.
        fname = arguments?.getString(ARG_FNAME) ?: savedInstanceState?.getString(ARG_FNAME)
        lazyInit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_container, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving fname lets onCreate recover it when arguments do not carry it.
        outState.putString(ARG_FNAME, fname)
    }
}
