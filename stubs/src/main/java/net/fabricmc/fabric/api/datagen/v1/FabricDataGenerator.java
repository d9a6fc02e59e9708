// Stand-in for Fabric API's data generator: nothing here adds providers, so a run writes nothing.
package net.fabricmc.fabric.api.datagen.v1;

public class FabricDataGenerator {
}
