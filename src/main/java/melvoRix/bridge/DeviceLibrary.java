package melvoRix.bridge;

/** The library that opens the file chooser; FileChooserAdapter only keeps it. */
class DeviceLibrary {
}
