/*
 * Empty FileProvider subclass; all its behaviour comes from the androidx FileProvider.
 */
package com.raldator.photo_signature.ui;

import androidx.core.content.FileProvider;

public class PhotoSignatureFileProvider extends FileProvider {
}
