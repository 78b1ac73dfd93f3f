package com.aldevo.android.fuious.service;

interface ITaskCallback {
    void actionPerformed(String result);
}
