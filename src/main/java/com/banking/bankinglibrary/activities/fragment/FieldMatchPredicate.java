/*
 * A predicate whose test depends on kind. With kind 0 it takes a String and matches when the
 * String contains "updatedUsername". With any other kind it takes a Map.Entry and matches when the
 * entry's String value equals the stored value.
 */
package com.banking.bankinglibrary.activities.fragment;

import java.util.Map;
import java.util.function.Predicate;

public final class FieldMatchPredicate implements Predicate
{
  public final int kind;
  public final Object value;

  @Override
  public final boolean test(Object obj)
  {
      switch(kind)
      {
      default:
          // A null entry value throws NullPointerException here.
          return ((String)((Map.Entry)obj).getValue()).equals((String)value);

      case 0:
          ProfileEditFragment fragment = (ProfileEditFragment)value;
          String field = (String)obj;
          return field.contains("updatedUsername");
      }
  }

  public FieldMatchPredicate(Object value, int kind)
  {
      super();
      this.kind = kind;
      this.value = value;
  }
}
