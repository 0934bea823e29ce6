// Stands in for RxPermissions' Permission (the result of a permission request).
package com.tbruyelle.rxpermissions2

class Permission(val granted: Boolean)
