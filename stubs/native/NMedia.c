/*
 * Stand-in for the SDK's NMedia native library. The view module only needs it loaded before NGui;
 * images keep their pixels in memory that JNA allocates (see NImage), so nothing here is called.
 */
