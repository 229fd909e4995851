package android.app.wallpaper;

/**
 * Stand-in for a class of Android 16 that Robolectric 4.18.1's ShadowWallpaperManager names in its
 * method signatures. The SDK 35 runtime lacks it, and without it WallpaperManager can't be loaded
 * under Robolectric at all. Only its name is needed; nothing calls it on SDK 35.
 */
public final class WallpaperDescription {
}
