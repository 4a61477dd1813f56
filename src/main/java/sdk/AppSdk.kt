package sdk

/** Same entry object as [xs.AppSdk]. */
typealias AppSdk = xs.AppSdk
