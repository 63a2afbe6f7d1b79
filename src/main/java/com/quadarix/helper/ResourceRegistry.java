/*
 * Holds storage folders and stored ids for three downloadable resource packs: sports, worldcup and
 * kids. The single instance fills static maps once. Each pack's id is loaded from its stored
 * download status when one of its folders exists. Each pack has a primary folder under
 * regeditresource and an alternate under regeditresource02. A per-pack flag in AppPrefs decides
 * which folder getResourcePath and getAlternateResourcePath return, and toggleRegionFlag swaps
 * them.
 */
package com.quadarix.helper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ResourceRegistry
{
  private static Map categoryIds = new HashMap();
  private static volatile ResourceRegistry instance;
  public static int kidsId;
  private static Map resourcePaths = new HashMap();
  public static int sportsId;
  public static int worldcupId;
  private static Map alternatePaths = new HashMap();
  private static Map aliases = new HashMap();
  private static Map downloadUrls = new HashMap();
  /** The app's files folder (/data/data/<package>/files/ on a device). */
  private static final String FILES = AppPrefs.getInstance().getContext().getFilesDir() + "/";

  private ResourceRegistry()
  {
    init();
  }

  /**
   * Double-checked locking on the volatile field creates the instance once, even when several
   * threads call this together; construction runs init.
   */
  public static ResourceRegistry getInstance()
  {
    if (instance == null)
    {
      synchronized (ResourceRegistry.class)
      {
        if (instance == null)
          instance = new ResourceRegistry();
      }
    }
    return instance;
  }

  private void init()
  {
    worldcupId = 0;
    sportsId = 0;
    // If a pack's folders are absent, sports and worldcup keep id 0; kidsId is not reset here and
    // keeps its previous value.
    if (!isResourceMissing("sports"))
      sportsId = loadCategoryId("sports");
    if (!isResourceMissing("worldcup"))
      worldcupId = loadCategoryId("worldcup");
    if (!isResourceMissing("kids"))
      kidsId = loadCategoryId("kids");
    categoryIds.put("worldcup", Integer.valueOf(worldcupId));
    categoryIds.put("sports", Integer.valueOf(sportsId));
    categoryIds.put("kids", Integer.valueOf(kidsId));
    // The sports pack lives in a folder named sport, while its map key is sports.
    resourcePaths.put("worldcup", FILES + "regeditresource/worldcup/");
    resourcePaths.put("sports", FILES + "regeditresource/sport/");
    resourcePaths.put("kids", FILES + "regeditresource/kids/");
    alternatePaths.put("worldcup", FILES + "regeditresource02/worldcup/");
    alternatePaths.put("sports", FILES + "regeditresource02/sport/");
    alternatePaths.put("kids", FILES + "regeditresource02/kids/");
  }

  public int getCategoryId(String name)
  {
    // The name must already be a key, put there by init or setCategoryId; otherwise get returns
    // null and unboxing it throws NullPointerException. Keys are case-sensitive, unlike the
    // equalsIgnoreCase checks elsewhere.
    return ((Integer)categoryIds.get(name)).intValue();
  }

  public String getAlias(String name)
  {
    String alias;
    // Unknown names give an empty string rather than null.
    if (aliases.containsKey(name))
      alias = (String)aliases.get(name);
    else
      alias = "";
    return alias;
  }

  public synchronized String getAlternateResourcePath(String name)
  {
    // Returns the folder that getResourcePath does not: a set flag means the alternate folder here
    // and the primary folder there.
    if (!isRegionFlagSet(name))
      return (String)resourcePaths.get(name);
    return (String)alternatePaths.get(name);
  }

  public synchronized String getResourcePath(String name)
  {
    // Example: with the sports flag true this returns FILES + "regeditresource/sport/"; after
    // toggleRegionFlag("sports") it returns the regeditresource02 folder.
    if (isRegionFlagSet(name))
      return (String)resourcePaths.get(name);
    return (String)alternatePaths.get(name);
  }

  public synchronized void setAlias(String alias, String name)
  {
    // The value comes first and the name used as map key second, as in the other setters.
    aliases.put(name, alias);
  }

  /**
   * The url the named pack was last offered at.
   */
  public synchronized void setDownloadUrl(String url, String name)
  {
    downloadUrls.put(name, url);
  }

  public void setCategoryId(int id, String name)
  {
    categoryIds.put(name, Integer.valueOf(id));
  }

  public synchronized void setDownloadStatus(int status, String name)
  {
    if (name.equalsIgnoreCase("sports"))
    {
      AppPrefs.getInstance().setDownLoadStatusSport(status);
    }
    else if (name.equalsIgnoreCase("worldcup"))
    {
      AppPrefs.getInstance().setDownLoadStatusWorldcup(status);
    }
    else if (name.equalsIgnoreCase("kids"))
    {
      AppPrefs.getInstance().setDownLoadStatusKids(status);
    }
  }

  public synchronized void toggleRegionFlag(String name)
  {
    // The read and the write happen inside one synchronized call, so other synchronized calls on
    // this instance cannot interleave with them. Names other than the three change nothing.
    boolean flag = isRegionFlagSet(name);
    if (name.equalsIgnoreCase("sports"))
    {
      AppPrefs.getInstance().setPrimarySportcupPath(!flag);
    }
    else if (name.equalsIgnoreCase("worldcup"))
    {
      AppPrefs.getInstance().setPrimaryWorldcupPath(!flag);
    }
    else if (name.equalsIgnoreCase("kids"))
    {
      AppPrefs.getInstance().setPrimaryKidscupPath(!flag);
    }
  }

  public synchronized boolean isRegionFlagSet(String name)
  {
    boolean flag;
    if (name.equalsIgnoreCase("sports"))
    {
      flag = AppPrefs.getInstance().isPrimarySportcupPath();
    }
    else if (name.equalsIgnoreCase("worldcup"))
    {
      flag = AppPrefs.getInstance().isPrimaryWorldcupPath();
    }
    else if (name.equalsIgnoreCase("kids"))
    {
      flag = AppPrefs.getInstance().isPrimaryKidscupPath();
    }
    else
    {
      // Any other name counts as flag set, so getResourcePath looks in resourcePaths, which has no
      // entry for it, and returns null.
      flag = true;
    }
    return flag;
  }

  /**
   * True when neither directory exists; any other name counts as missing.
   */
  public boolean isResourceMissing(String name)
  {
    File alternateDir = null;
    File primaryDir;
    if (name.equalsIgnoreCase("worldcup"))
    {
      primaryDir = new File(FILES + "regeditresource/worldcup/");
      alternateDir = new File(FILES + "regeditresource02/worldcup/");
    }
    else if (name.equalsIgnoreCase("sports"))
    {
      primaryDir = new File(FILES + "regeditresource/sport/");
      alternateDir = new File(FILES + "regeditresource02/sport/");
    }
    else if (name.equalsIgnoreCase("kids"))
    {
      primaryDir = new File(FILES + "regeditresource/kids/");
      alternateDir = new File(FILES + "regeditresource02/kids/");
    }
    else
    {
      primaryDir = null;
    }
    // alternateDir is read only when primaryDir is set, because the || stops at a null primaryDir.
    return primaryDir == null || (!primaryDir.exists() && !alternateDir.exists());
  }

  public synchronized int loadCategoryId(String name)
  {
    // The id is the pack's stored download status; unknown names give 0.
    int status = 0;
    if (name.equalsIgnoreCase("sports"))
    {
      status = AppPrefs.getInstance().getDownLoadStatusSport();
    }
    else if (name.equalsIgnoreCase("worldcup"))
    {
      status = AppPrefs.getInstance().getDownLoadStatusWorldcup();
    }
    else if (name.equalsIgnoreCase("kids"))
    {
      status = AppPrefs.getInstance().getDownLoadStatusKids();
    }
    return status;
  }
}
