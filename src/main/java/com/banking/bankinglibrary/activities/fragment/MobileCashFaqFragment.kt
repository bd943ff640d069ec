/*
 * Shows a mobile cash FAQ list built from four string-array resources. The list lives in faqItems,
 * which is saved under FAQ_LIST_BUNDLE and restored in onViewCreated. Resources are parsed only
 * when nothing was restored or the restored list is empty. The view binding is created in
 * onCreateView and must exist when onViewCreated calls setupUI.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.BaseControllerHandler
import com.banking.bankinglibrary.adapters.FAQView
import com.banking.bankinglibrary.adapters.MobileCashFAQAdapter
import com.banking.bankinglibrary.components.FaqItemTouchListener
import databinding.MobileCashFaqBinding

class MobileCashFaqFragment : BaseControllerHandler()
{
    private var binding: MobileCashFaqBinding? = null
    private var faqItems = ArrayList<Parcelable>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.mobile_cash_faq_fragment, container, false)

        binding = MobileCashFaqBinding.bind(view)

        return view
    }

    override fun onDestroy()
    {
        super.onDestroy()
        binding = null
    }

    override fun onResume()
    {
        super.onResume()
        val controller = getActivityController()
        controller.actionBarWrapper.setTitle(getString(R.string.mobile_cash_faq_title))
        // The title and home button are applied again on every resume.
        controller.actionBarWrapper.setHomeEnabled(true)
    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList("FAQ_LIST_BUNDLE", faqItems)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        if (savedInstanceState != null)
        {
            // Expects the list written by onSaveInstanceState, and a missing key throws at the !!.
            faqItems = savedInstanceState.getParcelableArrayList("FAQ_LIST_BUNDLE")!!
        }

        if (faqItems.isEmpty())
        {
            // The order of these calls sets the section order: access codes, transactions,
            // security, then ATM.
            addFaqItems(faqItems, resources.getStringArray(R.array.mobile_cash_faq_access_codes_array))
            addFaqItems(faqItems, resources.getStringArray(R.array.mobile_cash_faq_transactions_array))
            addFaqItems(faqItems, resources.getStringArray(R.array.mobile_cash_faq_security_array))
            addFaqItems(faqItems, resources.getStringArray(R.array.mobile_cash_faq_atm_array))
        }

        setupUI(binding!!)
    }

    private fun setupUI(binding: MobileCashFaqBinding)
    {
        val layoutManager = LinearLayoutManager(activity)
        with(binding.recyclerView)
        {
            this.layoutManager = layoutManager
            adapter = MobileCashFAQAdapter(faqItems)

            // The touch listener gets the same adapter instance that was just set.
            addOnItemTouchListener(FaqItemTouchListener(this, adapter as MobileCashFAQAdapter))
            addItemDecoration(DividerItemDecoration(this.context, (this.layoutManager as LinearLayoutManager).orientation))
        }
    }

    companion object
    {
        @JvmStatic
        fun addFaqItems(faqItems: MutableList<Parcelable>, faqArray: Array<String>)
        {
            for ((index, text) in faqArray.withIndex())
            {
                // checks to see if there is a [question, answer] pair
                if (text.contains('|') && text.contains('?'))
                {
                    // gets the question/answer strings
                    val qaPair = text.split('|')
                    // Only the first two pieces are used, so with extra pipes anything after the
                    // second is dropped. The '?' may be in either half.
                    faqItems.add(FAQView.Item(qaPair[0], qaPair[1]))
                }
                // otherwise checks to see if it's the header
                else if (index == 0)
                {
                    // add a header item (if necessary)
                    faqItems.add(FAQView.Header(text))
                }
            }
        }
    }
}
