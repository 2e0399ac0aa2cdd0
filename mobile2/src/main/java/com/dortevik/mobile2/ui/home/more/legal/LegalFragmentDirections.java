/*
 * Builds the navigation request from the legal screen to the links-opener screen, carrying two
 * required strings, a title and a URL, under "link_opener_title" and "link_opener_url". The
 * private constructor is reached only through the static factory. Both setters return the same
 * object, so calls can be chained before the action goes to the navigation library. getArguments
 * copies both strings into a fresh Bundle on each call, and equality and hashing cover both
 * strings plus the action id.
 */
package com.dortevik.mobile2.ui.home.more.legal;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.dortevik.mobile2.R;

import java.util.HashMap;

public class LegalFragmentDirections {
  private LegalFragmentDirections() {
  }

  public static ActionLegalFragmentToLinksOpenerFragment actionLegalFragmentToLinksOpenerFragment(
      @NonNull String linkOpenerTitle, @NonNull String linkOpenerUrl) {
    return new ActionLegalFragmentToLinksOpenerFragment(linkOpenerTitle, linkOpenerUrl);
  }

  public static class ActionLegalFragmentToLinksOpenerFragment implements NavDirections {
    /**
     * Keyed store for both arguments; the constructor fills both keys, and the setters only
     * overwrite them, so neither is ever missing.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionLegalFragmentToLinksOpenerFragment(@NonNull String linkOpenerTitle,
        @NonNull String linkOpenerUrl) {
      // Each argument is checked just before it is stored, so a null title throws before the URL
      // is examined and construction aborts without returning an object.
      if (linkOpenerTitle == null) {
        throw new IllegalArgumentException("Argument \"link_opener_title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("link_opener_title", linkOpenerTitle);
      if (linkOpenerUrl == null) {
        throw new IllegalArgumentException("Argument \"link_opener_url\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("link_opener_url", linkOpenerUrl);
    }

    /**
     * Replaces the title in place and returns this same action, so chaining the two setters
     * changes one instance rather than creating copies.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionLegalFragmentToLinksOpenerFragment setLinkOpenerTitle(
        @NonNull String linkOpenerTitle) {
      if (linkOpenerTitle == null) {
        throw new IllegalArgumentException("Argument \"link_opener_title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("link_opener_title", linkOpenerTitle);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionLegalFragmentToLinksOpenerFragment setLinkOpenerUrl(
        @NonNull String linkOpenerUrl) {
      if (linkOpenerUrl == null) {
        throw new IllegalArgumentException("Argument \"link_opener_url\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("link_opener_url", linkOpenerUrl);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Each key is written only if present; since both always are, the Bundle holds exactly two
      // string entries.
      if (arguments.containsKey("link_opener_title")) {
        String linkOpenerTitle = (String) arguments.get("link_opener_title");
        __result.putString("link_opener_title", linkOpenerTitle);
      }
      if (arguments.containsKey("link_opener_url")) {
        String linkOpenerUrl = (String) arguments.get("link_opener_url");
        __result.putString("link_opener_url", linkOpenerUrl);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getLinkOpenerTitle() {
      return (String) arguments.get("link_opener_title");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getLinkOpenerUrl() {
      return (String) arguments.get("link_opener_url");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionLegalFragmentToLinksOpenerFragment that = (ActionLegalFragmentToLinksOpenerFragment) object;
      if (arguments.containsKey("link_opener_title") != that.arguments.containsKey("link_opener_title")) {
        return false;
      }
      // Title, then URL, then the action id are compared; the first mismatch returns false.
      if (getLinkOpenerTitle() != null ? !getLinkOpenerTitle().equals(that.getLinkOpenerTitle()) : that.getLinkOpenerTitle() != null) {
        return false;
      }
      if (arguments.containsKey("link_opener_url") != that.arguments.containsKey("link_opener_url")) {
        return false;
      }
      if (getLinkOpenerUrl() != null ? !getLinkOpenerUrl().equals(that.getLinkOpenerUrl()) : that.getLinkOpenerUrl() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Fields are folded in order, so swapping title and URL usually changes the hash: with title
      // "a" (97) and URL "b" (98) the running value is 31 + 97 = 128, then 31 × 128 + 98 = 4066,
      // then 31 × 4066 + actionId = 126046 + actionId.
      result = 31 * result + (getLinkOpenerTitle() != null ? getLinkOpenerTitle().hashCode() : 0);
      result = 31 * result + (getLinkOpenerUrl() != null ? getLinkOpenerUrl().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionLegalFragmentToLinksOpenerFragment(actionId=" + getActionId() + "){"
          + "linkOpenerTitle=" + getLinkOpenerTitle()
          + ", linkOpenerUrl=" + getLinkOpenerUrl()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_legalFragment_to_linksOpenerFragment;
    }
  }
}
