package calypso.tools.ldap;

import java.util.EventObject;
import java.util.Vector;

/**
 * Event carrying a flag and a vector of items.
 */
public class ResultEvent extends EventObject {
  private boolean flag;
  private Vector items;

  /**
   * Default constructor.
   * @param source the source of the event
   * @param flag the flag carried by the event
   * @param items the items carried by the event
   */
  public ResultEvent(Object source, boolean flag, Vector items) {
    super(source);
    this.flag = flag;
    this.items = items;
  }

  /**
   * Get the flag carried by this event.
   * @return the flag value
   */
  public boolean getFlag() {
    return flag;
  }

  /**
   * Get the collection of items.
   * @return vector of items
   */
  public Vector getItems() {
    return items;
  }

  /**
   * Generate a string representation of this object
   * @return String containing fields of this object
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append(getClass().getName());
    buffer.append(strings[1]).append(new Boolean(flag)).append("");
    buffer.append(strings[0]).append(items.toString()).append("");
    return buffer.toString();
  }

  private static String[] strings = {
    unescape(""),
    unescape("")
  };

  /**
   * Decodes an encoded string by XOR-ing each character with a rotating key.
   */
  private static String unescape(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 15;
          break;
        case 1:
          key = 53;
          break;
        case 2:
          key = 115;
          break;
        case 3:
          key = 49;
          break;
        default:
          key = 14;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

}
