package at.bravalia.anyline.modules.energy;

import at.bravalia.anyline.modules.AnylineModuleResultListener;

/**
 * Interface which should be implemented by any class which should handle Anyline Energy results
 */
public interface EnergyResultListener extends AnylineModuleResultListener<EnergyResult> {

}
