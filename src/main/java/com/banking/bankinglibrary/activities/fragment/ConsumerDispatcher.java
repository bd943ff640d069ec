/*
 * Routes one Consumer callback according to the kind given at construction. For kind 0 the target
 * is an ItemListFragment, and the accepted ListItem is removed from its list and adapter. Any
 * other kind casts the target to GliaService and the object to GliaEvent.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.ComponentCallbacks;

import com.banking.bankinglibrary.helper.GliaService;
import glia.GliaEvent;
import items.ListItem;

import java.util.function.Consumer;

public final class ConsumerDispatcher implements Consumer {

  public final int kind;
  public final ComponentCallbacks target;

  @Override
  public final void accept(Object obj) {
    switch (kind) {
      case 0:
        ItemListFragment fragment = (ItemListFragment) target;
        ListItem item = (ListItem) obj;
        // The position is captured before removal so that notifyItemRemoved reports where the item
        // sat.
        int idx = fragment.items.indexOf(item);
        fragment.items.remove(idx);
        fragment.adapter.notifyItemRemoved(idx);
        break;

      default:
        GliaService s = (GliaService) target;
        GliaEvent event = (GliaEvent) obj;
        break;
    }
  }

  public ConsumerDispatcher(ComponentCallbacks target, int kind) {
    super();
    this.kind = kind;
    this.target = target;
  }
}
