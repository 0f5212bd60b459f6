package melvoRix.bridge;

/** Told the item that a CarouselView selects when its scroll settles or an item is tapped. */
interface CarouselListener {
    void onResult(CarouselView view, StringPair item);
}
