/*
 * Holds a type string and a name, both empty by default.
 */
package com.brisalio.kidsnumbers

data class ImageModel(var type: String? = "", var name: String? = "")
