package at.bravalia.anyline.modules.ocr;

import at.bravalia.anyline.modules.AnylineModuleResultListener;

/**
 * Interface which should be implemented by any class which should handle Anyline OCR results
 */
public interface AnylineOcrResultListener extends AnylineModuleResultListener<AnylineOcrResult> {

}
