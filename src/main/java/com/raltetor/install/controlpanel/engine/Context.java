package com.raltetor.install.controlpanel.engine;

class EngineMarker {}
