package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.BaseBankingController
import com.banking.bankinglibrary.model.JSON.navigation.item.SectionItem
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.adapters.NavigationItemAdapter

/**
 * This fragment takes a GUID from the NavigationManager and displays the description of that GUID with a recycler view of the menu items within that group.
 */
class LandingPageFragment : BaseBankingController()
{
    /**
     * Inflated without attaching; the view is kept in rootView for lookups in
     * onActivityCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        rootView = inflater.inflate(R.layout.landing_page_fragment, group, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?)
    {
        super.onActivityCreated(savedInstanceState)

        //get the menu item GUID from the arguments
        val guid = requireArguments().getString("MENU_GROUP")

        //get to correct section item
        val item = guid?.let { NavigationManager.getItem(it) } as SectionItem

        val description = rootView.findViewById<TextView>(R.id.landing_page_description)

        val descriptionText = item.description?.string
        // An empty or missing description hides the text view instead of leaving a blank gap.
        if (descriptionText == null || descriptionText.isEmpty())
        {
            description?.visibility = View.GONE
        }
        else if (description != null)
        {
            (description as TextView).text = descriptionText
        }

        val recyclerView = rootView.findViewById<RecyclerView>(R.id.landing_page_recycler_view) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Menu entries are resolved from the section's item ids and shown in a vertical list.
        val array = NavigationManager.getItemsByIds(item.itemIds)
        val adapter = NavigationItemAdapter(array)
        recyclerView.adapter = adapter
    }
}
