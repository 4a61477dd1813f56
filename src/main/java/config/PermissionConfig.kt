package config

/**
 * Settings of the permission manager (PermissionManager), as PermissionConfigLoader reads them.
 */
class PermissionConfig
