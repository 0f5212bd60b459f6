/*
 * Selects which decoder GalleryCallback builds: ML Kit or ZXing.
 */
package io.abstracta.qrreader;

public enum GalleryType {
  MLKIT, ZXING
}
