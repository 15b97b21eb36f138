package androidx.cardview;

/**
 * A class that stores references to resources.
 */
public final class R {

  private R() {
  }

  public static final class attr {

    private attr() {
    }

    public static final int cardBackgroundColor = 2130903214;
    public static final int cardCornerRadius = 2130903215;
    public static final int cardElevation = 2130903216;
    public static final int cardMaxElevation = 2130903218;
    public static final int cardPreventCornerOverlap = 2130903219;
    public static final int cardUseCompatPadding = 2130903220;
    public static final int contentPadding = 2130903350;
    public static final int contentPaddingBottom = 2130903351;
    public static final int contentPaddingLeft = 2130903353;
    public static final int contentPaddingRight = 2130903354;
    public static final int contentPaddingTop = 2130903356;
    public static final int cardViewStyle = 2130903221;
  }

  public static final class color {

    private color() {
    }

    public static final int cardview_dark_background = 2131034211;
    public static final int cardview_light_background = 2131034212;
    public static final int cardview_shadow_end_color = 2131034213;
    public static final int cardview_shadow_start_color = 2131034214;
  }

  public static final class dimen {

    private dimen() {
    }

    public static final int cardview_compat_inset_shadow = 2131099749;

    public static final int cardview_default_elevation = 2131099750;
    public static final int cardview_default_radius = 2131099751;
  }

  public static final class style {

    private style() {
    }

    public static final int CardView = 2131820783;
    public static final int Base_CardView = 2131820567;

    public static final int CardView_Dark = 2131820784;
    public static final int CardView_Light = 2131820785;
  }

  public static final class styleable {

    private styleable() {
    }

    public static final int[] CardView = {16843071, 16843072, 2130903214, 2130903215, 2130903216,
        2130903218, 2130903219, 2130903220,
        2130903350, 2130903351, 2130903353, 2130903354, 2130903356};
    public static final int CardView_android_minHeight = 1;
    public static final int CardView_android_minWidth = 0;
    public static final int CardView_cardBackgroundColor = 2;
    public static final int CardView_cardCornerRadius = 3;
    public static final int CardView_cardElevation = 4;
    public static final int CardView_cardMaxElevation = 5;
    public static final int CardView_cardPreventCornerOverlap = 6;
    public static final int CardView_cardUseCompatPadding = 7;
    public static final int CardView_contentPadding = 8;
    public static final int CardView_contentPaddingBottom = 9;
    public static final int CardView_contentPaddingLeft = 10;
    public static final int CardView_contentPaddingRight = 11;
    public static final int CardView_contentPaddingTop = 12;
  }
}
