(function () {
    if (window.HyyBridge) {
        return;
    }
    var callbacks = {};
    var seq = 0;
    window.HyyBridge = {
        // calls the native handler registered under name; data is an object or a JSON string
        callHandler: function (name, data, callback) {
            var id = '';
            if (callback) {
                id = 'cb_' + (++seq);
                callbacks[id] = callback;
            }
            var json = typeof data === 'string' ? data : JSON.stringify(data || {});
            HyyBridgeNative.send(name, json, id);
        },
        _onCallback: function (id, data) {
            var callback = callbacks[id];
            delete callbacks[id];
            if (callback) {
                callback(data);
            }
        }
    };
    document.dispatchEvent(new Event('HyyBridgeReady'));
})();
