package support.ada.embed;

public final class R {
  private R() {}

  public static final class attr {
    public static final int ada_accept_third_party_cookies = 2130968627;

    public static final int ada_cluster = 2130968628;

    public static final int ada_device_token = 2130968629;

    public static final int ada_greetings = 2130968630;

    public static final int ada_handle = 2130968631;

    public static final int ada_language = 2130968632;

    public static final int ada_load_timeout = 2130968633;

    public static final int ada_metaFields = 2130968634;

    public static final int ada_sensitiveMetaFields = 2130968635;

    public static final int ada_styles = 2130968636;

    private attr() {}
  }

  public static final class styleable {
    /** Attribute ids of AdaEmbedView, indexed by the AdaEmbedView_* constants below. */
    public static final int[] AdaEmbedView = {
      0x7f040033, 0x7f040034, 0x7f040035, 0x7f040036,
      0x7f040037, 0x7f040038, 0x7f040039, 0x7f04003a,
      0x7f04003b, 0x7f04003c
    };
    public static final int AdaEmbedView_ada_accept_third_party_cookies = 0;
    public static final int AdaEmbedView_ada_cluster = 1;
    public static final int AdaEmbedView_ada_device_token = 2;
    public static final int AdaEmbedView_ada_greetings = 3;
    public static final int AdaEmbedView_ada_handle = 4;
    public static final int AdaEmbedView_ada_language = 5;
    public static final int AdaEmbedView_ada_load_timeout = 6;
    public static final int AdaEmbedView_ada_metaFields = 7;
    public static final int AdaEmbedView_ada_sensitiveMetaFields = 8;
    public static final int AdaEmbedView_ada_styles = 9;

    private styleable() {}
  }

  public static final class string {
    public static final int app_name = 0x7f150090;

    private string() {}
  }
}
