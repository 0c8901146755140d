package cn.dralatia.android.quuikit.statuslayout

/**
 * A status shown by QuStatusLayout; each delegate picks the StatusVO types it draws.
 */
interface StatusVO
