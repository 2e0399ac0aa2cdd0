/*
 * Kinds of legal document that LegalUrlUtils can build an address for.
 */
package com.dortevik.mobile.utilities

enum class LegalType {
    Terms,
    Privacy,
    Eula,
    Emergency
}
