package com.aldevo.android.fuious.service;

interface PrintInterface {
    void print(String info);
    int getPrinterState();
    void registerCallback(ITaskCallback cb);
    void unregisterCallback(ITaskCallback cb);
}
